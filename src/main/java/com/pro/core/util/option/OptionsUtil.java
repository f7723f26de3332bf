/*
 * Builds lookup dictionaries from constant classes. loadOptions lists the class names in each
 * package, loads each class and passes it to loadOption, which returns null unless the class
 * carries OptionTarget. For an annotated class it gathers the public OptionField fields into maps
 * under the target's groupName: field name to value, option value to remark, and a copy of the
 * remark map with an extra -1 entry, stored under groupName plus All. Results from every package
 * go into one list.
 */
package com.pro.core.util.option;

import com.pro.core.util.common.ClassUtil;
import com.pro.core.util.common.EmptyValue;
import com.pro.core.util.compara.IntegerComparator;
import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*****
 * 属性值映射
 * 
 *
 */
public class OptionsUtil {

	/**
	 * The key and label of the extra entry in the All remark map; an option whose value is -1
	 * overwrites it.
	 */
	private static int ALL_VALUE = -1;
	private static String ALL_REMARK = "全部";
	private static String ALL_GROUP_NAME = "All";

	/**
	 * 获取属性选项
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<OptionsResult> loadOptions(String[] packageNames) throws Exception {
		List<OptionsResult> results = new ArrayList<>();
		/***** 获取所有包下类名 */

		for (String pkg : packageNames) {
			List<String> classNames = ClassUtil.getClassByPackage(pkg);

			if (EmptyValue.isNullOrEmptyList(classNames)) {
				continue;
			}
			for (String clsName : classNames) {
				// A class name that cannot be loaded throws out of the loop and ends the whole
				// load.
				Class<?> clazz = Class.forName(clsName);
				OptionsResult result = loadOption(clazz);
				if (null != result) {
					results.add(result);
				}
			}
		}

		return results;
	}

	/**
	 * 获取属性选项
	 * 
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static OptionsResult loadOption(Class<?> clazz) throws IllegalArgumentException, IllegalAccessException {

		/**** 加载字段属性 */
		// 字段属性字典

		OptionTarget optionTarget = clazz.getAnnotation(OptionTarget.class);
		if (optionTarget != null) {
			OptionsResult result = new OptionsResult();
			Map<String, Map<String, Object>> optionFields = new HashMap<>();
			Map<String, Map<Integer, String>> optionRemarks = new HashMap<>();

			result.setOptionFields(optionFields);
			result.setOptionRemarks(optionRemarks);

			// 备注字典
			Map<Integer, String> remarkMap = new TreeMap<Integer, String>(new IntegerComparator());
			// 带有全部的备注
			Map<Integer, String> remarkAllMap = new TreeMap<Integer, String>(new IntegerComparator());
			// 字段字典
			Map<String, Object> fieldMap = new HashMap<>();

			optionRemarks.put(optionTarget.groupName(), remarkMap);
			// For example, the group "status" yields the keys "status" and "statusAll".
			optionRemarks.put(optionTarget.groupName() + ALL_GROUP_NAME, remarkAllMap);
			optionFields.put(optionTarget.groupName(), fieldMap);

			// 第一条为　全部
			remarkAllMap.put(ALL_VALUE, ALL_REMARK);

			// getFields returns only public fields, inherited ones included.
			Field[] fields = clazz.getFields();

			for (Field field : fields) {

				OptionField optionField = field.getAnnotation(OptionField.class);

				if (optionField != null) {
					// A later field with the same value replaces the earlier remark.
					remarkAllMap.put(optionField.value(), optionField.remark());
					remarkMap.put(optionField.value(), optionField.remark());

					// get(null) reads a static field; an annotated instance field would throw
					// here.
					fieldMap.put(field.getName(), field.get(null));
				}

			}
			return result;

		}

		return null;

	}

}
