/*
 * Reads the rows of a workbook's first sheet into new instances of an annotated class. importExcel
 * walks rows from the CollectionExcelTarget start row, creates one bean per row and lets
 * convertToData fill its public fields. ExcelField fields take a single cell through getCellValue,
 * and RepeatField fields take lists built by getListValue, which reuses convertToData with a
 * column offset. A row is kept only if at least one of its ExcelField cells is non-blank, and its
 * zero-based index is passed to the bean's setRowNum.
 */
package com.pro.core.util.export;

import com.pro.core.util.common.DateUtil;
import com.pro.core.util.export.annotations.CollectionExcelTarget;
import com.pro.core.util.export.annotations.ExcelField;
import com.pro.core.util.export.annotations.RepeatField;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ImportUtil {
	/**
	 * 
	 * @Description:读取数据
	 * @return List
	 */
	public static <T> List<T> importExcel(Class<T> clazz, InputStream stream) throws Exception {
		// WorkbookFactory detects the format from the stream, so .xls and .xlsx input are both
		// accepted; only sheet 0 is read.
		Workbook workbook = WorkbookFactory.create(stream);
		Sheet sheet = workbook.getSheetAt(0);// 按indx拿Excel的分页

		List<T> dataList = new ArrayList<T>();
		CollectionExcelTarget excelTarget = clazz.getAnnotation(CollectionExcelTarget.class);
		// clazz must carry CollectionExcelTarget. Its startRow is the first zero-based row read,
		// and rows before it, such as headings, are skipped.
		int startRow = excelTarget.startRow();

		// getLastRowNum is the last index, hence <=; rows never created in the sheet come back as
		// null.
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {// 行循环开始
			if (startRow <= i) {
				Row row = sheet.getRow(i);
				// 空行没有数据,跳过
				if (row == null) {
					continue;
				}
				// 获取所有字段
				Field[] fields = clazz.getFields();
				// clazz needs an accessible no-argument constructor, and only its public fields,
				// inherited ones included, are filled.
				T data = clazz.newInstance();
				boolean hasValue = convertToData(data, fields, row, 0);
				if (hasValue) {
					// clazz must declare a public setRowNum(int); it receives the sheet row index,
					// e.g. 5 for the sixth spreadsheet row.
					Method method = clazz.getMethod("setRowNum", int.class);
					method.invoke(data, i);
					dataList.add(data);
				}
			}
		}
		workbook.close();
		return dataList;
	}

	/**
	 * 
	 * @Description:数据转换
	 * @return boolean
	 */
	private static <T> boolean convertToData(T data, Field[] fieldArray, Row row, int preIndex) throws ParseException,
			IllegalAccessException, InstantiationException {
		boolean hasValue = false;
		for (Field field : fieldArray) {
			Class<?> fieldType = field.getType();
			ExcelField excelField = field.getAnnotation(ExcelField.class);
			Object val = null;
			RepeatField repeatField = field.getAnnotation(RepeatField.class);
			if (excelField != null) {
				// cindex is relative to preIndex: that is 0 for top-level fields and the start
				// column of the repeat block inside getListValue.
				Cell cell = row.getCell(preIndex + excelField.cindex());
				val = getCellValue(cell, fieldType, excelField.defaultValue());
				// A default value fills a blank or missing cell, but such a cell never marks the row
				// as having data.
				if (cell != null && cell.getCellTypeEnum() != CellType.BLANK) {
					hasValue = true;
				}
			} else if (repeatField != null) {
				// List fields never set hasValue, so a row whose only data lies in repeat columns
				// is dropped.
				val = getListValue(row, repeatField);

			}
			// A null result, as from a blank cell without a default, leaves the field at its
			// initial value.
			if (val != null) {
				field.set(data, val);
			}

		}
		return hasValue;
	}

	/**
	 * 
	 * @Description:获取重复的列表数据
	 * @param row
	 * @param repeatField
	 * @return List<U>
	 */
	private static <U> List<U> getListValue(Row row, RepeatField repeatField)
			throws IllegalAccessException, InstantiationException, ParseException {
		// 开始位置
		int beginIndex = repeatField.beginIndex();
		// 结束位置
		int endIndex = repeatField.endIndex();
		// 重复位置
		int repeatRange = repeatField.repeatRange();
		// 字段类型
		@SuppressWarnings("unchecked")
		Class<U> fieldType = (Class<U>) repeatField.subClass();
		Field[] fields = fieldType.getFields();
		// 循环次数
		int loopSize = (endIndex - beginIndex + 1) / repeatRange;
		// For example, beginIndex 3, endIndex 8 and repeatRange 2 give (8 - 3 + 1) / 2 = 3 blocks
		// starting at columns 3, 5 and 7. A leftover partial block is ignored, and repeatRange
		// must not be 0.
		List<U> result = new ArrayList<U>();
		for (int k = 0; k < loopSize; k++) {
			U newInstance = fieldType.newInstance();
			int preIndex = beginIndex + k * repeatRange;
			// 判断下标是否大于最后一个下标,是的话就不用读了
			if (preIndex < row.getLastCellNum()) {
				// A block starting before the row's last cell is added even when all its cells are
				// blank. Blocks past getLastCellNum are left out, so the list length can differ
				// from row to row.
				convertToData(newInstance, fields, row, preIndex);
				result.add(newInstance);
			}
		}
		return result;
	}

	/**
	 * 
	 * @Description:获取cell的值
	 * @param cell
	 * @param fieldType
	 * @return Object
	 */
	private static Object getCellValue(Cell cell, Class<?> fieldType, String defaultValue) throws ParseException {
		Object cellValue = null;
		boolean isDouble = false;
		boolean isString = false;
		// 缺失的单元格按空单元格处理,公式单元格按其计算结果的类型读取
		CellType cellType = cell == null ? CellType.BLANK : cell.getCellTypeEnum();
		// Only the cached result is read; the formula is not evaluated again.
		if (cellType == CellType.FORMULA) {
			cellType = cell.getCachedFormulaResultTypeEnum();
		}
		switch (cellType) {
		case NUMERIC:
			cellValue = cell.getNumericCellValue();
			isDouble = true;
			break;
		case STRING:
			cellValue = cell.getStringCellValue();
			isString = true;
			break;
		case BLANK:
			// 空单元格使用默认值
			if (defaultValue != null && !"".equals(defaultValue)) {
				cellValue = defaultValue;
				isString = true;
			}
			break;
		case BOOLEAN:
			cellValue = cell.getBooleanCellValue();
			break;
		default:
			// 错误单元格取其错误文本,如 #DIV/0!
			cellValue = FormulaError.forInt(cell.getErrorCellValue()).getString();
			// All remaining types arrive here and are read as an error code turned into its text,
			// which then passes through the type conversion below.
			break;
		}
		// 如果cell为空,那么就直接返回
		if (cellValue == null || "".equals(cellValue)) {
			// A blank cell without a default and an empty string both yield null.
			return null;
		}

		String fieldTypeName = fieldType.getName();
		if ("int".equals(fieldTypeName) || "java.lang.Integer".equals(fieldTypeName)) {

			if (!isString) {
				DecimalFormat decimalFormat = new DecimalFormat("0");
				// Numeric cells are rounded by the pattern "0" (half-even), so 2.5 gives 2 and 3.7
				// gives 4. Text such as "3.9" is parsed and truncated to 3 instead.
				return new Double(decimalFormat.format(cellValue)).intValue();
			}
			return new Double(cellValue.toString()).intValue();

		} else if ("double".equals(fieldTypeName) || "java.lang.Double".equals(fieldTypeName)) {
			// Every cell kind is parsed through its string form, so text that is not a number
			// throws NumberFormatException.
			return new Double(cellValue + "");
		} else if ("long".equals(fieldTypeName) || "java.lang.Long".equals(fieldTypeName)) {
			if (!isString) {
				DecimalFormat decimalFormat = new DecimalFormat("0");
				// Longs follow the same rounding for numeric cells and truncation for text as
				// ints.
				return new Double(decimalFormat.format(cellValue)).longValue();
			}
			return new Double(cellValue.toString()).longValue();
		}
		else if ("java.util.Date".equals(fieldTypeName)) {
			// A numeric cell holds a spreadsheet date; text is parsed with this pattern.
			if (isDouble) {
				return cell.getDateCellValue();
			}
			return DateUtil.toDate(cellValue + "", "yyyy-MM-dd HH:mm:ss");
		}
		// 数字按整数格式转为字符串
		else if (isDouble) {
			DecimalFormat decimalFormat = new DecimalFormat("0");
			// Fields of other types get numeric cells as whole-number text, so 12.6 becomes "13"
			// and 1001 stays "1001".
			return decimalFormat.format(cellValue);
		}

		else {
			// Text, default values, booleans and error text are trimmed, and the result is a
			// String whatever the field type.
			return (cellValue + "").trim();
		}

	}

}
