/*
 * Fills a spreadsheet template with a list of beans and streams the workbook to an HTTP response
 * as a download. The public exportExcel overloads open the template from a file path or URL and
 * pass the stream to one of two private export loops. One loop picks fields and columns from a
 * MapExcelField map keyed by field name; the other uses ExcelField annotations filtered by group
 * name. Both read start row, end row, page size and number and date patterns from an optional
 * CollectionExcelTarget on the class, spread the list over consecutive template sheets, and write
 * one row per bean. addExcelTargetToSheet instead writes a single bean into fixed row and column
 * positions of a sheet the caller supplies.
 */
package com.pro.core.util.export;

import com.pro.core.util.common.EmptyValue;
import com.pro.core.util.export.annotations.CollectionExcelTarget;
import com.pro.core.util.export.annotations.ExcelField;
import com.pro.core.util.export.annotations.ExcelGroup;
import com.pro.core.util.export.annotations.ExcelTarget;
import com.pro.core.util.export.annotations.MapExcelField;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExportUtil {
	/**
	 * 
	 * @Description:导出到excel模板中不递归
	 * @return boolean
	 */
	@SuppressWarnings("resource")
	public static <T, D extends T> boolean exportExcel(List<D> entities, Class<T> clazz, Map<String, MapExcelField> fieldConfig,
			HttpServletResponse response, String tempfilePath, String fileName) throws Exception {
		// The stream is handed to export, which closes it once the workbook has been written.
		File tempFile = new File(tempfilePath);
		FileInputStream fis = new FileInputStream(tempFile);
		return export(entities, clazz, fieldConfig, response, fileName, fis);

	}

	public static <T, D extends T> boolean exportExcel(List<D> entities, Class<T> clazz, Map<String, MapExcelField> fieldConfig,
			HttpServletResponse response, URL tempfilePath, String fileName) throws Exception {
		// The URL stream is opened here and closed by export after a successful write.
		return export(entities, clazz, fieldConfig, response, fileName, tempfilePath.openStream());

	}

	/**
	 * In this variant a field is exported only when fieldConfig has a non-null entry under its
	 * exact declared name, and that entry's getcIndex() chooses the column; annotations on the
	 * fields are not consulted. Any failure in the workbook work is rethrown as an IOException
	 * that carries only the message.
	 */
	private static <T, D extends T> boolean export(List<D> entities, Class<T> clazz,
			Map<String, MapExcelField> fieldConfig, HttpServletResponse response, String fileName, InputStream fis)
			throws IOException {
		// The buffer is cleared before the download headers and content type are set, so nothing
		// already buffered comes before the workbook bytes.
		response.resetBuffer();
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		response.setContentType("application/msexcel");
		ServletOutputStream outputStream = response.getOutputStream();
		try {
			// The template is read through POIFSFileSystem, so it has to be an OLE2 file such as
			// .xls; other formats fail here and reach the caller as the IOException below.
			POIFSFileSystem fileSystem = new POIFSFileSystem(fis);
			Workbook workbook = WorkbookFactory.create(fileSystem);
			// 开始行
			int globalStartRow = 0;
			// 结束行
			int endRow = Integer.MAX_VALUE;
			// 每页数量
			int pageSize = 0;
			// 小数点的格式
			DecimalFormat decimalFormat;
			// 日期格式
			DateFormat dateFormat;
			// 默认1页
			int sheetCount = 1;
			// 获取collectionExcelTarget注解
			CollectionExcelTarget collectionExcelTarget = clazz.getAnnotation(CollectionExcelTarget.class);
			// Without CollectionExcelTarget the defaults are two-decimal numbers, full timestamp
			// dates, data from row 0, no end row and a single sheet.
			decimalFormat = new DecimalFormat(collectionExcelTarget != null ? collectionExcelTarget.demicalFormat() : "#.##");
			dateFormat = new SimpleDateFormat(collectionExcelTarget != null ? collectionExcelTarget.dateFormat() : "yyyy-MM-dd HH:mm:ss");
			if (collectionExcelTarget != null) {
				// 获取开始行
				globalStartRow = collectionExcelTarget.startRow();
				// 获取结束行
				endRow = collectionExcelTarget.endRow();
				// 获取每页数量
				pageSize = collectionExcelTarget.pageSize();
			}
			// 设置页数
			if (pageSize > 0) {
				int dataCount = entities.size();
				// This is ceiling division: 25 entities with pageSize 10 give 2 + 1 = 3 sheets,
				// while 20 entities give exactly 2.
				sheetCount = dataCount / pageSize + (dataCount % pageSize == 0 ? 0 : 1);

			}

			// 获取所有字段
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < sheetCount; i++) {
				// Every sheet restarts at the configured start row, so each page lands in the same
				// rows of its own template sheet.
				int startRow = globalStartRow;
				int dataStartIndex = i * pageSize;
				// With pageSize 0 one sheet takes the whole list. Otherwise sheet i covers indices
				// from i*pageSize up to the next page, and the j < size check trims the last page,
				// so sheet 2 in the example above covers indices 20 to 24.
				int dataSize = pageSize == 0 ? entities.size() : pageSize;
				// The template must already contain sheetCount sheets; getSheetAt fails for a
				// missing index, and the whole export fails with it.
				Sheet sheet = workbook.getSheetAt(i);
				for (int j = dataStartIndex; j < dataStartIndex + dataSize && j<entities.size(); j++) {
					T bean = entities.get(j);
					// createRow replaces any row the template already has at that index, so
					// template cells on data rows are not kept.
					Row row = sheet.createRow(startRow);
					// Only fields declared on clazz itself are read, not those of its
					// superclasses, and their values are taken from each D instance.
					for (Field field : fields) {
						// 开启私有变量取值
						field.setAccessible(true);
						// 当前需要导出的字段
						if (fieldConfig.containsKey(field.getName())) {
							MapExcelField mapExcelField = fieldConfig.get(field.getName());
							if(mapExcelField!=null)
							{
								// A null field value still creates the cell but leaves it empty.
								Cell cell = row.createCell(mapExcelField.getcIndex());
								Object value = field.get(bean);
								if (value != null) {
									// 如果是日期类型
									if (value instanceof Date) {
										cell.setCellValue(dateFormat.format(value));
									} else if (value instanceof Double || value instanceof Float) {
										// Double and Float values go through the decimal pattern
										// as text, so 3.14159 with #.## becomes "3.14"; other
										// numbers and objects are written with toString.
										cell.setCellValue(decimalFormat.format(value));
									} else {
										cell.setCellValue(value.toString());
									}
								}	
							}
						}
					}
					startRow++;
					// endRow is inclusive. With startRow 2 and endRow 4, rows 2, 3 and 4 are
					// written, and the page's remaining beans are dropped before the next sheet
					// starts.
					if (startRow > endRow) {
						break;
					}
				}
			}
			// The workbook goes straight to the response stream; fis and the workbook are closed
			// only after this write succeeds.
			workbook.write(outputStream);
			fis.close();
			workbook.close();
			return true;
		} catch (Exception e) {
			throw new IOException("生成文件错误:" + e.getMessage());
		}
	}

	/**
	 * 
	 * @Description:导出到excel中
	 * @return boolean
	 */
	public static <T, D extends T> boolean exportExcel(List<D> entities, Class<T> clazz, HttpServletResponse response,
			URL tempfilePath, String fileName, String groupName) throws Exception {
		return export(entities, clazz, response, fileName, groupName, tempfilePath.openStream(), null, null);
	}
	public static <T, D extends T> boolean exportExcel(List<D> entities, Class<T> clazz, HttpServletResponse response,
			String tempfilePath, String fileName, String groupName) throws Exception {
		File tempFile = new File(tempfilePath);
		@SuppressWarnings("resource")
		FileInputStream fis = new FileInputStream(tempFile);
		return export(entities, clazz, response, fileName, groupName, fis, null, null);
	}

	/**
	 * This variant chooses fields by annotation and takes optional per-sheet callbacks. header
	 * runs on each sheet before its rows are written and foot runs after them. The public
	 * overloads pass null for both. Paging, end row and format defaults behave as in the
	 * map-driven export above.
	 */
	private static <T, D extends T> boolean export(List<D> entities, Class<T> clazz, HttpServletResponse response,
			String fileName, String groupName, InputStream fis, Consumer<Sheet> header, Consumer<Sheet> foot)
			throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.resetBuffer();
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		// 指定下载类型
		response.setContentType("application/msexcel");
		ServletOutputStream outputStream = response.getOutputStream();
		try {
			POIFSFileSystem fileSystem = new POIFSFileSystem(fis);
			Workbook workbook = WorkbookFactory.create(fileSystem);
			// 开始行
			int globalStartRow = 0;
			// 结束行
			int endRow = Integer.MAX_VALUE;
			// 每页数量
			int pageSize = 0;
			// 小数点的格式
			DecimalFormat decimalFormat;
			// 日期格式
			DateFormat dateFormat;
			// 默认1页
			int sheetCount = 1;
			// 获取collectionExcelTarget注解
			CollectionExcelTarget collectionExcelTarget = clazz.getAnnotation(CollectionExcelTarget.class);
			decimalFormat = new DecimalFormat(collectionExcelTarget != null ? collectionExcelTarget.demicalFormat() : "#.##");
			dateFormat = new SimpleDateFormat(collectionExcelTarget != null ? collectionExcelTarget.dateFormat() : "yyyy-MM-dd HH:mm:ss");
			if (collectionExcelTarget != null) {
				// 获取开始行
				globalStartRow = collectionExcelTarget.startRow();
				// 获取结束行
				endRow = collectionExcelTarget.endRow();
				// 获取每页数量
				pageSize = collectionExcelTarget.pageSize();
			}
			// 设置页数
			if (pageSize > 0) {
				int dataCount = entities.size();
				sheetCount = dataCount / pageSize + (dataCount % pageSize == 0 ? 0 : 1);
			}

			// 获取所有字段
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < sheetCount; i++) {
				int startRow = globalStartRow;
				int dataStartIndex = i * pageSize;
				int dataSize = pageSize == 0 ? entities.size() : pageSize;
				Sheet sheet = workbook.getSheetAt(i);
				// 每页调用一次
				if (header != null) {
					header.accept(sheet);
				}
				for (int j = dataStartIndex; j < dataStartIndex + dataSize && j<entities.size(); j++) {
					T bean = entities.get(j);
					Row row = sheet.createRow(startRow);
					for (Field field : fields) {
						
						// 开启私有变量取值
						field.setAccessible(true);
						// 当前需要导出的字段
						ExcelField excelField = field.getAnnotation(ExcelField.class);
						// The annotation may be null; setCellValue then writes nothing for that
						// field, so fields without ExcelField are skipped.
						setCellValue(row, excelField, field, bean, groupName, decimalFormat, dateFormat);

					}
					startRow++;
					if (startRow > endRow) {
						break;
					}
					
				}
				// 每页调用一次
				if (foot != null) {
					foot.accept(sheet);
				}
			}
			workbook.write(outputStream);
			fis.close();
			workbook.close();
			return true;
		} catch (Exception e) {
			throw new IOException("生成文件错误:" + e.getMessage());
		}

	}

	/**
	 * 
	 * @Description:按照给定的行写数据
	 * @return boolean
	 */
	public static <T> boolean addExcelTargetToSheet(Sheet sheet, T model, Class<T> clazz)
			throws IllegalAccessException {
		// 获取所有字段
		Field[] fields = clazz.getDeclaredFields();
		// 获取excelTarget注解
		ExcelTarget excelTarget = clazz.getAnnotation(ExcelTarget.class);
		// clazz must carry ExcelTarget, whose number and date patterns are the defaults for every
		// field. No response or paging is involved, and the caller owns the sheet and its
		// workbook.
		DecimalFormat decimalFormat = new DecimalFormat(excelTarget.demicalFormat());
		DateFormat dateFormat = new SimpleDateFormat(excelTarget.dateFormat());
		for (Field field : fields) {
			// 开启私有变量取值
			field.setAccessible(true);
			// 当前需要导出的字段
			ExcelField excelField = field.getAnnotation(ExcelField.class);
			// 没有注解的字段不导出
			if (excelField == null) {
				continue;
			}
			// 判断当前行是否已经存在
			Row row = sheet.getRow(excelField.rindex());
			// Several fields can share one rindex, so an existing row is reused rather than
			// recreated, which keeps cells already written there.
			if (row == null) {
				row = sheet.createRow(excelField.rindex());
			}
			// With an empty group name, a field that has groups is written only by groups whose
			// name is empty; fields without groups are always written.
			setCellValue(row, excelField, field, model, "", decimalFormat, dateFormat);

		}
		return true;
	}

	/**
	 * 
	 * @Description: 导出到excel中
	 * @return boolean
	 */
	public static <T, D extends T> boolean exportExcel(List<D> entities, Class<T> clazz, HttpServletResponse response,
			String tempfilePath, String fileName) throws Exception {
		// Delegates with the group name "", so on grouped fields only groups named "" are
		// selected.
		return exportExcel(entities, clazz, response, tempfilePath, fileName,"");
	}

	/**
	 * 
	 * @Description:设置cell的值
	 */
	private static <T> void setCellValue(Row row, ExcelField excelField, Field field, T bean, String groupName,
			DecimalFormat decimalFormat, DateFormat dateFormat) throws IllegalAccessException {
		// Formats are chosen in order: the class-level pattern, then the field's own pattern, then
		// a matching group's pattern. A blank pattern at any level leaves the one above in force.
		if (excelField != null) {
			// 如果设置了小数点格式,那就重新设置小数点格式
			if (!EmptyValue.isNullOrWhiteSpace(excelField.demicalFormat())) {
				decimalFormat = new DecimalFormat(excelField.demicalFormat());
			}
			// 如果设置了时间格式,那就重新设置时间格式
			if (!EmptyValue.isNullOrWhiteSpace(excelField.dateFormat())) {
				dateFormat = new SimpleDateFormat(excelField.dateFormat());
			}
			DecimalFormat fieldDecimalFormat = decimalFormat;
			DateFormat fieldDateFormat = dateFormat;
			ExcelGroup[] excelGroups = excelField.excelGroups();
			// A field without groups is written once at its own cindex, whatever groupName is.
			if (EmptyValue.isNullOrEmptyArray(excelGroups)) {
				Object value = field.get(bean);
				setCellValue(row, value, excelField.cindex(), fieldDecimalFormat, fieldDateFormat,
						excelField.ignoreFormat(), excelField.defaultValue());
			} else {
				// Every group whose name matches writes its own cell, so one field can fill
				// several columns. A group's pattern replaces fieldDecimalFormat or
				// fieldDateFormat and carries over to later matching groups that set none. If no
				// group matches, nothing is written for the field.
				for (ExcelGroup excelGroup : excelGroups) {
					if (excelGroup.groupName().equals(groupName)) {
						// 如果设置了小数点格式,那就重新设置小数点格式
						if (!EmptyValue.isNullOrWhiteSpace(excelGroup.demicalFormat())) {
							fieldDecimalFormat = new DecimalFormat(excelGroup.demicalFormat());
						}
						// 如果设置了时间格式,那就重新设置时间格式
						if (!EmptyValue.isNullOrWhiteSpace(excelGroup.dateFormat())) {
							fieldDateFormat = new SimpleDateFormat(excelGroup.dateFormat());
						}
						Object value = field.get(bean);
						setCellValue(row, value, excelGroup.cindex(), fieldDecimalFormat, fieldDateFormat,
								excelGroup.ignoreFormat(), excelGroup.defaultValue());
					}
				}
			}
		}
	}

	/**
	 * 按类型写入单元格,值为空时写入默认值
	 */
	private static void setCellValue(Row row, Object value, int index, DecimalFormat decimalFormat,
			DateFormat dateFormat, boolean ignoreFormat, String defaultValue) {
		Cell cell = row.createCell(index);
		if (value != null) {
			if (value instanceof Date) {
				// With ignoreFormat, a native date or numeric value is written and display is left
				// to the cell's style; otherwise the cell holds formatted text.
				if (ignoreFormat) {
					cell.setCellValue((Date) value);
				} else {
					cell.setCellValue(dateFormat.format(value));
				}
			} else if (value instanceof Double || value instanceof Float) {
				if (ignoreFormat) {
					cell.setCellValue(((Number) value).doubleValue());
				} else {
					cell.setCellValue(decimalFormat.format(value));
				}
			} else {
				// Integers, longs, booleans and all other values are written as text from
				// toString.
				cell.setCellValue(value.toString());
			}
		} else {
			// A null value writes defaultValue as text, so the cell exists even when the bean has
			// no data for it.
			cell.setCellValue(defaultValue);
		}

	}

}
