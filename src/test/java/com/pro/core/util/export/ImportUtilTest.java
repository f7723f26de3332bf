/*
 * Checks that ImportUtil turns .xls sheets, built in memory and written to bytes, into annotated
 * row objects. It covers the start row, defaults for blank cells and a repeated sub-object group.
 * It also covers converting numeric, date, formula, boolean and error cells into the field types.
 */
package com.pro.core.util.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pro.core.entities.viewmodel.ImportBaseViewModel;
import com.pro.core.util.export.annotations.CollectionExcelTarget;
import com.pro.core.util.export.annotations.ExcelField;
import com.pro.core.util.export.annotations.RepeatField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

public class ImportUtilTest {

    /**
     * One repeated unit: a subject in the first column of its group and a score in the second.
     */
    public static class Score {
        @ExcelField(cindex = 0)
        public String subject;
        @ExcelField(cindex = 1)
        public double value;
    }

    @CollectionExcelTarget(startRow = 1)
    public static class StudentRow extends ImportBaseViewModel {
        @ExcelField(cindex = 0)
        public String name;
        @ExcelField(cindex = 1, defaultValue = "7")
        public int count;
        @ExcelField(cindex = 2)
        public Date createTime;
        @ExcelField(cindex = 3)
        public String code;
        /**
         * Columns 4 to 7 are split into groups of 2, giving up to two Score items per row.
         */
        @RepeatField(subClass = Score.class, beginIndex = 4, endIndex = 7, repeatRange = 2)
        public List<Score> scores;
    }

    /**
     * No start row is set, and the test expects row 0 to be read as data.
     */
    @CollectionExcelTarget
    public static class TypedRow extends ImportBaseViewModel {
        @ExcelField(cindex = 0)
        public Integer amount;
        @ExcelField(cindex = 1)
        public Long total;
        @ExcelField(cindex = 2)
        public Double rate;
        @ExcelField(cindex = 3)
        public Date day;
        @ExcelField(cindex = 4)
        public String sum;
        @ExcelField(cindex = 5)
        public String flag;
        @ExcelField(cindex = 6)
        public String error;
        @ExcelField(cindex = 7, defaultValue = "无")
        public String remark;
    }

    /**
     * Strings become text cells, Doubles become numeric cells, and anything else, such as null,
     * becomes an empty cell, so null positions still create the cell.
     */
    private static Row row(Sheet sheet, int index, Object... values) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                row.createCell(i).setCellValue((String) values[i]);
            } else if (values[i] instanceof Double) {
                row.createCell(i).setCellValue((Double) values[i]);
            } else {
                row.createCell(i);
            }
        }
        return row;
    }

    @Test
    public void importsRowsFromStartRow() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        row(sheet, 0, "name", "count", "time", "code", "subject", "value");
        row(sheet, 1, "Tom", null, "2024-01-02 03:04:05", 12.0, "math", 90.5, "art", 80.0);
        row(sheet, 2, "Ann", 3.5, "2024-02-03 00:00:00", "A1", "math", 70.0);
        // Row 3 is absent and row 4 holds only empty cells; neither is expected to produce an
        // item, so two rows result.
        row(sheet, 4, null, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        workbook.write(bytes);

        List<StudentRow> rows = ImportUtil.importExcel(StudentRow.class, new ByteArrayInputStream(bytes.toByteArray()));

        assertEquals(2, rows.size());
        StudentRow tom = rows.get(0);
        assertEquals("Tom", tom.name);
        assertEquals(1, tom.rowNum);
        // Tom's count cell is empty, so the default 7 is used; the numeric code 12.0 is read as
        // the text 12.
        assertEquals(7, tom.count);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"), tom.createTime);
        assertEquals("12", tom.code);
        // Tom fills both score groups, columns 4 to 5 and 6 to 7; Ann fills only the first, so she
        // gets one score.
        assertEquals(2, tom.scores.size());
        assertEquals("art", tom.scores.get(1).subject);
        assertEquals(90.5, tom.scores.get(0).value, 0);
        StudentRow ann = rows.get(1);
        assertEquals(2, ann.rowNum);
        // The numeric 3.5 is expected to become 4 in the int field.
        assertEquals(4, ann.count);
        assertEquals("A1", ann.code);
        assertEquals(1, ann.scores.size());
        assertNull(ann.errorMsg);
    }

    @Test
    public void readsBoxedNumbersDatesFormulasBooleansErrorsAndMissingCells() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        Row row = row(workbook.createSheet(), 0, 3.0, 40.0, 0.5);
        Date day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09");
        row.createCell(3).setCellValue(day);
        row.createCell(4).setCellFormula("A1+B1");
        row.createCell(5).setCellValue(true);
        row.createCell(6).setCellErrorValue(FormulaError.DIV0.getCode());
        // Computes and stores the formula result before writing, so the file holds 43 (3 + 40) for
        // the importer to read.
        workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        workbook.write(bytes);

        TypedRow typed = ImportUtil.importExcel(TypedRow.class, new ByteArrayInputStream(bytes.toByteArray())).get(0);

        assertEquals(Integer.valueOf(3), typed.amount);
        assertEquals(Long.valueOf(40), typed.total);
        assertEquals(0.5, typed.rate, 0);
        assertEquals(day, typed.day);
        assertEquals("43", typed.sum);
        assertEquals("true", typed.flag);
        assertEquals("#DIV/0!", typed.error);
        // Column 7 has no cell at all, so the default applies.
        assertEquals("无", typed.remark);
    }
}
