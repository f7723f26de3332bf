/*
 * Drives ExportUtil through collection export by a field map, collection export by field
 * annotations with an optional group, and writing one annotated object into fixed cells of a
 * sheet. The collection exports copy a shared .xls template built once in makeTemplate and write
 * into a mock response. Each test reads the response bytes back as a workbook to check cell
 * values, cell types and which cells stay absent.
 */
package com.pro.core.util.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pro.core.util.export.annotations.CollectionExcelTarget;
import com.pro.core.util.export.annotations.ExcelField;
import com.pro.core.util.export.annotations.ExcelGroup;
import com.pro.core.util.export.annotations.ExcelTarget;
import com.pro.core.util.export.annotations.MapExcelField;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExportUtilTest {

    /**
     * Data rows start at row 1, under the template's title row, and each sheet takes at most two
     * items, so the three orders fill two sheets.
     */
    @CollectionExcelTarget(startRow = 1, pageSize = 2)
    public static class Order {
        @ExcelField(cindex = 0)
        private String name;
        @ExcelField(cindex = 1, demicalFormat = "0.0")
        private Double amount;
        /**
         * The day column moves with the group: brief keeps it in column 2, while full puts it in
         * column 3 with a date-only pattern.
         */
        @ExcelField(cindex = 2, excelGroups = {@ExcelGroup(groupName = "brief", cindex = 2),
                @ExcelGroup(groupName = "full", cindex = 3, dateFormat = "yyyy/MM/dd")})
        private Date day;
        @ExcelField(cindex = 4, defaultValue = "无")
        private String remark;

        Order(String name, Double amount, Date day) {
            this.name = name;
            this.amount = amount;
            this.day = day;
        }
    }

    /**
     * The class-level pattern #.# applies to numeric fields that don't set ignoreFormat; the
     * unannotated ignored field is not written.
     */
    @ExcelTarget(demicalFormat = "#.#")
    public static class Summary {
        @ExcelField(cindex = 1, rindex = 2)
        private String title = "月报";
        @ExcelField(cindex = 2, rindex = 2)
        private Double total = 12.345;
        @ExcelField(cindex = 3, rindex = 2, ignoreFormat = true)
        private Double exact = 12.345;
        @ExcelField(cindex = 0, rindex = 5, dateFormat = "yyyy")
        private Date year;
        private String ignored = "x";
    }

    /**
     * Has no collection annotation, so it sets no start row and no page size.
     */
    public static class Line {
        @ExcelField(cindex = 0)
        private String name = "x";
    }

    private static File template;
    private static Date day;
    private static List<Order> orders;

    @BeforeClass
    public static void makeTemplate() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        // The template needs two sheets because paging writes the second page of orders into the
        // second sheet; the title cell must survive the export.
        workbook.createSheet("p1").createRow(0).createCell(0).setCellValue("标题");
        workbook.createSheet("p2");
        template = File.createTempFile("template", ".xls");
        template.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(template)) {
            workbook.write(out);
        }
        day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-04 05:06:07");
        // The middle order has a null amount and a null date, to show how each export path writes
        // missing values.
        orders = Arrays.asList(new Order("a", 1.25, day), new Order("b", null, null), new Order("c", 3.0, day));
    }

    /**
     * Checks the content type and attachment header the exports set for orders.xls, then parses
     * the body bytes back into a workbook.
     */
    private static Workbook download(MockHttpServletResponse response) throws Exception {
        assertTrue(response.getContentType().startsWith("application/msexcel"));
        assertEquals("attachment; filename=orders.xls", response.getHeader("Content-disposition"));
        return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
    }

    @Test
    public void exportsByFieldMapOneSheetPerPage() throws Exception {
        Map<String, MapExcelField> config = new HashMap<>();
        config.put("name", new MapExcelField(0));
        config.put("amount", new MapExcelField(1));
        config.put("day", new MapExcelField(2));
        MockHttpServletResponse response = new MockHttpServletResponse();

        assertTrue(ExportUtil.exportExcel(orders, Order.class, config, response, template.getPath(), "orders.xls"));

        Workbook workbook = download(response);
        Sheet first = workbook.getSheetAt(0);
        assertEquals("标题", first.getRow(0).getCell(0).getStringCellValue());
        assertEquals("a", first.getRow(1).getCell(0).getStringCellValue());
        // The field-map path writes the amount as text with no number pattern, and the date as
        // yyyy-MM-dd HH:mm:ss.
        assertEquals("1.25", first.getRow(1).getCell(1).getStringCellValue());
        assertEquals("2024-03-04 05:06:07", first.getRow(1).getCell(2).getStringCellValue());
        // In this path a null amount leaves a blank cell; remark is not in the map, so column 4 is
        // never created.
        assertEquals(CellType.BLANK, first.getRow(2).getCell(1).getCellType());
        assertNull(first.getRow(1).getCell(4));
        // Page size 2 ends the first sheet after a and b; c goes on the second sheet at the same
        // start row.
        assertNull(first.getRow(3));
        assertEquals("c", workbook.getSheetAt(1).getRow(1).getCell(0).getStringCellValue());
    }

    @Test
    public void exportsByAnnotationsAndGroup() throws Exception {
        MockHttpServletResponse plain = new MockHttpServletResponse();
        assertTrue(ExportUtil.exportExcel(orders, Order.class, plain, template.getPath(), "orders.xls"));
        Row row = download(plain).getSheetAt(0).getRow(2);
        assertEquals("b", row.getCell(0).getStringCellValue());
        // The annotation path writes a null amount as an empty string and skips a null date,
        // unlike the blank cell of the map path. Remark falls back to its default.
        assertEquals("", row.getCell(1).getStringCellValue());
        assertNull(row.getCell(2));
        assertEquals("无", row.getCell(4).getStringCellValue());

        MockHttpServletResponse grouped = new MockHttpServletResponse();
        assertTrue(ExportUtil.exportExcel(orders, Order.class, grouped, template.toURI().toURL(), "orders.xls", "full"));
        row = download(grouped).getSheetAt(0).getRow(1);
        // The full group uses the 0.0 pattern, and 1.25 is expected as 1.2. The date lands in
        // column 3, with column 2 left absent.
        assertEquals("1.2", row.getCell(1).getStringCellValue());
        assertNull(row.getCell(2));
        assertEquals("2024/03/04", row.getCell(3).getStringCellValue());
    }

    @Test
    public void exportsClassWithoutCollectionTargetPastShortRowIndex() throws Exception {
        // 32769 rows put the last one at index 32768, one past the largest short, and both export
        // paths are checked. nCopies shares one Line instance across every row.
        List<Line> lines = Collections.nCopies(32769, new Line());
        MockHttpServletResponse byMap = new MockHttpServletResponse();
        assertTrue(ExportUtil.exportExcel(lines, Line.class, Collections.singletonMap("name", new MapExcelField(0)),
                byMap, template.getPath(), "orders.xls"));
        assertEquals("x", download(byMap).getSheetAt(0).getRow(32768).getCell(0).getStringCellValue());

        MockHttpServletResponse byAnnotation = new MockHttpServletResponse();
        assertTrue(ExportUtil.exportExcel(lines, Line.class, byAnnotation, template.getPath(), "orders.xls"));
        assertEquals("x", download(byAnnotation).getSheetAt(0).getRow(32768).getCell(0).getStringCellValue());
    }

    @Test
    public void writesModelIntoGivenCells() throws Exception {
        Sheet sheet = new HSSFWorkbook().createSheet();
        sheet.createRow(2).createCell(0).setCellValue("合计");
        Summary summary = new Summary();
        summary.year = day;

        assertTrue(ExportUtil.addExcelTargetToSheet(sheet, summary, Summary.class));

        Row row = sheet.getRow(2);
        assertEquals("合计", row.getCell(0).getStringCellValue());
        assertEquals("月报", row.getCell(1).getStringCellValue());
        assertEquals("12.3", row.getCell(2).getStringCellValue());
        assertEquals(12.345, row.getCell(3).getNumericCellValue(), 0);
        assertEquals("2024", sheet.getRow(5).getCell(0).getStringCellValue());
        // Row 2 holds the pre-existing label plus the three annotated fields; the ignored field
        // adds no cell.
        assertEquals(4, row.getPhysicalNumberOfCells());
    }
}
