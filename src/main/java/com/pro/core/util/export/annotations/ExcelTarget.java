package com.pro.core.util.export.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 到Excel 生效
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelTarget {
	/**
	 * 日期转换格式 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	String dateFormat() default "yyyy-MM-dd HH:mm:ss";

	/**
	 * 小数保留位数#.##或#,###.##
	 * 
	 * @return
	 */
	String demicalFormat() default "#.##";
}
