/*
 * Runtime annotation for fields or parameters that hold a collection, naming the element class and
 * the begin index, end index and spacing of the repeated block.
 */
package com.pro.core.util.export.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it.
 */
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
/****
 * 适用value为集合类型时使用
 * 
 *
 */
public @interface RepeatField {

	/**
	 * 子元素对象class对象
	 * 
	 * @return
	 */
	Class<?> subClass();

	/**
	 * 表单循环开始索引
	 * 
	 * @return
	 */
	int beginIndex();

	/**
	 * 表单结束索引
	 * 
	 * @return
	 */
	int endIndex();

	/**
	 * 索引间距
	 * 
	 * @return
	 */
	int repeatRange();

}
