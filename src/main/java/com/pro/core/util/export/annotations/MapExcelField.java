/*
 * Mutable holder of the formatting settings for one mapped column: the column index, a date
 * pattern, a decimal pattern, and a flag that skips formatting.
 */
package com.pro.core.util.export.annotations;

/**
 * Map集合导入 记录字段 映射字段的格式化等
 * 
 *
 */
public class MapExcelField {

	/**
	 * 日期转换格式 yyyy-MM-dd HH:mm:ss
	 */
	private String dateFormat;

	/**
	 * 是否忽略格式化 默认格式化处理
	 */
	private boolean ignoreFormat;

	/**
	 * 小数保留位数#.##或#,###.##
	 */
	private String demicalFormat;

	/**
	 * 索引值
	 */
	private int cIndex;

	/**
	 * Sets only the column index; both patterns stay null and ignoreFormat stays false.
	 */
	public MapExcelField(int cIndex) {
		this.cIndex = cIndex;
	}

	public MapExcelField(int cIndex, String dateFormat, String demicalFormat, boolean ignoreFormat) {
		this.cIndex = cIndex;
		this.dateFormat = dateFormat;
		this.demicalFormat = demicalFormat;
		this.ignoreFormat = ignoreFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDemicalFormat() {
		return demicalFormat;
	}

	public void setDemicalFormat(String demicalFormat) {
		this.demicalFormat = demicalFormat;
	}

	/**
	 * The getter and setter keep the lowercase c from the field name cIndex, so code that reads or
	 * writes them by property name must use that spelling.
	 */
	public int getcIndex() {
		return cIndex;
	}

	public void setcIndex(int cIndex) {
		this.cIndex = cIndex;
	}

	public boolean isIgnoreFormat() {
		return ignoreFormat;
	}

	public void setIgnoreFormat(boolean ignoreFormat) {
		this.ignoreFormat = ignoreFormat;
	}

}
