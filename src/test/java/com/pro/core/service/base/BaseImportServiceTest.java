/*
 * Checks the background import: importAsync returns a key at once, and getProcess reads the
 * progress record that the job keeps as JSON in the cache bean under that key. The first test runs
 * 45 rows with three failing ones and polls until all are counted. The second covers blank and
 * unknown keys and imports whose failure ends the whole job.
 */
package com.pro.core.service.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pro.core.exception.BusinessException;
import com.pro.core.exception.ParamException;
import com.pro.core.service.base.BaseImportService.ImportProcess;
import com.pro.core.service.base.ServiceTestBeans.ItemImportService;
import com.pro.core.service.base.ServiceTestBeans.ItemRow;
import com.pro.core.service.base.ServiceTestBeans.MapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class BaseImportServiceTest {

    private ItemImportService service;
    private MapCache cache;

    @Before
    public void wire() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MapCache.class, ItemImportService.class);
        service = context.getBean(ItemImportService.class);
        cache = context.getBean(MapCache.class);
    }

    private void assertProcessFails(String key, String message) {
        try {
            service.getProcess(key);
            fail("expected " + message);
        } catch (BusinessException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test(timeout = 20000)
    public void importsInBackgroundAndKeepsProgress() throws Exception {
        List<ItemRow> rows = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            ItemRow row = new ItemRow();
            row.rowNum = i;
            row.name = "item" + i;
            rows.add(row);
        }
        // Rows 10, 20 and 30 throw in the first handler, so 42 of 45 succeed; the other two
        // handlers pass rows through unchanged.
        String importKey = service.importAsync(rows, row -> {
            if (row.rowNum == 10) {
                throw new ParamException("数量不能为负数");
            }
            if (row.rowNum == 20) {
                throw new IllegalStateException("0123456789abcdefghijklmnop");
            }
            if (row.rowNum == 30) {
                throw new IllegalStateException();
            }
            return row;
        }, row -> row, row -> row).importKey;

        IBaseImportService reader = service;
        // Surrounding spaces are trimmed, so the padded key still finds the record.
        ImportProcess process = reader.getProcess(" " + importKey + " ");
        while (process.completedCount < 45) {
            Thread.sleep(20);
            process = reader.getProcess(importKey);
        }
        assertEquals(0, process.code);
        assertEquals(42, process.successCount);
        assertEquals(3, process.errorCount);
        assertEquals(45, process.totalCount);
        assertEquals(1.0, process.rate, 0);
        assertEquals("数量不能为负数", ((Map<?, ?>) process.errorList.get(0)).get("errorMsg"));
        // Non-parameter exceptions get a prefix and are cut to 20 characters:
        // 0123456789abcdefghijklmnop keeps 0123456789abcdefghij, and with no message the class
        // name java.lang.IllegalStateException keeps java.lang.IllegalSta.
        assertEquals("其他未处理异常：0123456789abcdefghij", ((Map<?, ?>) process.errorList.get(1)).get("errorMsg"));
        assertEquals("其他未处理异常：java.lang.IllegalSta", ((Map<?, ?>) process.errorList.get(2)).get("errorMsg"));
        // The success and fail cache entries are JSON arrays of rows; failures keep row order, so
        // index 1 is row 20.
        assertEquals(42, new ObjectMapper().readTree(cache.get(process.successCacheKey)).size());
        assertEquals(20, new ObjectMapper().readTree(cache.get(process.failCacheKey)).get(1).get("rowNum").asInt());
    }

    @Test(timeout = 20000)
    public void reportsMissingAndFailedImports() throws Exception {
        assertProcessFails(" ", "参数不能为空！");
        assertProcessFails("unknown", "未查询到该导入记录");

        List<ItemRow> rows = new ArrayList<>();
        rows.add(new ItemRow());
        // Here the handler's exception fails the import as a whole, so getProcess throws it
        // instead of listing a row error.
        String importKey = service.importAsync(rows, key -> {
            throw new IllegalStateException("文件格式错误");
        }).importKey;
        // The stored record shows code 0 while running; waiting for that to change avoids reading
        // an unfinished job.
        while (cache.get(importKey).contains("\"code\":0")) {
            Thread.sleep(20);
        }
        assertProcessFails(importKey, "文件格式错误");

        importKey = service.importAsync(rows, key -> {
            throw new IllegalStateException();
        }).importKey;
        while (cache.get(importKey).contains("\"code\":0")) {
            Thread.sleep(20);
        }
        // With no message, the exception's class name becomes the error text.
        assertProcessFails(importKey, "java.lang.IllegalStateException");
    }
}
