package com.pro.core.util.export.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 集合导出到Excel
 * 适用于超大数据集太分页，每次查询数据生成一页到excel中
 * 支持单字段定位，单个bean的复用
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CollectionExcelTarget {
	/**
	 * 开始行
	 * 
	 * @return
	 */
	int startRow() default 0;

	/**
	 * 结束行
	 * 
	 * @return
	 */
	int endRow() default Integer.MAX_VALUE;

	/**
	 * 行数量 超过多少行则创建一个sheet
	 * 
	 * @return
	 */
	int pageSize() default 30000;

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
