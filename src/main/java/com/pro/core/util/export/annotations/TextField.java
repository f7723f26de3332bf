/*
 * Runtime annotation that ties a field or parameter to a parsed text index, with rules for null or
 * empty content and a fallback value.
 */
package com.pro.core.util.export.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Readable by reflection on fields and parameters.
 */
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
/***
 * 字段的热点
 * 
 *
 */
public @interface TextField {
	/***** 解析他实际内容的字段索引 */
	int index();

	/********** 忽略若为null */
	boolean ignoreOnNull() default false;

	/****** 忽略若为空 */
	boolean ignoreOnEmpty() default false;

	String defaultValue() default "";
}
