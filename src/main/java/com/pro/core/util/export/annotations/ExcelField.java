package com.pro.core.util.export.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * excel格式类字段
 * 
 *
 */
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {
	/****
	 * 列索引: 可以是绝对列索引，可以是相对于上一个字段的相对列索引
	 * <ul>
	 * <li>若在实体bean中有正数索引，则采用的是绝对列索引；若第一个元素索引值值为负数，则采用相对索引</li>
	 * <li>若为绝对索引，则绝对索引可能出现重复；若为相对索引则遇到索引相同的解析则选择下一个</li>
	 * <li>若为相对索引，且其前一个索引依然为相对索引，则这种情况采用后者索引+1</li>
	 * </ul>
	 */
	int cindex();

	/****
	 * 行索引
	 */
	int rindex() default -1;

	/**
	 * 日期转换格式 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	String dateFormat() default "";

	/**
	 * 小数保留位数#.##或#,###.##
	 * 
	 * @return
	 */
	String demicalFormat() default "";

	/**
	 * 属性默认值
	 * 
	 * @return
	 */
	String defaultValue() default "";

	/**
	 * 操作 导入 导出 双向
	 * 
	 * @return
	 */
	ExcelOperation operation() default ExcelOperation.Both;

	/**
	 * 是否忽略格式化 默认格式化处理
	 * 
	 * @return
	 */
	boolean ignoreFormat() default false;

	/****
	 * 属性值分组
	 * 
	 * @return
	 */
	ExcelGroup[] excelGroups() default {};

}
