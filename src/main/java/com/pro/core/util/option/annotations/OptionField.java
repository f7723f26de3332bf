package com.pro.core.util.option.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/****
 * 属性标注
 * 
 *
 */
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface OptionField {

	/**
	 * 字段值
	 * 
	 * @return
	 */
	int value();

	/***
	 * 备注
	 * 
	 * @return
	 */
	String remark();

}
