/*
 * Holds the dictionaries that OptionsUtil.loadOption builds for one class, with each outer map
 * keyed by group name.
 */
package com.pro.core.util.option;

import java.util.Map;

public class OptionsResult {
	/**
	 * Maps a group name to a map from field name to the static field's value.
	 */
	private Map<String, Map<String, Object>> optionFields;

	/**
	 * Maps a group name, and the group name plus All, to a map from option value to remark.
	 */
	private Map<String, Map<Integer, String>> optionRemarks;

	public Map<String, Map<String, Object>> getOptionFields() {
		return optionFields;
	}

	public void setOptionFields(Map<String, Map<String, Object>> optionFields) {
		this.optionFields = optionFields;
	}

	public Map<String, Map<Integer, String>> getOptionRemarks() {
		return optionRemarks;
	}

	public void setOptionRemarks(Map<String, Map<Integer, String>> optionRemarks) {
		this.optionRemarks = optionRemarks;
	}

}
