/*
 * Checks that OptionsUtil reads option constants into per-group maps: remarks keyed by value and
 * field names mapped to values. It also adds an extra group, named with an All suffix, that holds
 * key -1.
 */
package com.pro.core.util.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pro.core.constant.ResponseCode;
import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OptionsUtilTest {

    /**
     * The fields are declared in the order 5, -3, 2 to show that the remark keys come out sorted
     * by value.
     */
    @OptionTarget(groupName = "level")
    public static class Level {
        @OptionField(value = 5, remark = "高")
        public static final int HIGH = 5;
        @OptionField(value = -3, remark = "负")
        public static final int MINUS = -3;
        @OptionField(value = 2, remark = "低")
        public static final int LOW = 2;
    }

    @Test
    public void loadsGroupsFromBothConstantPackages() throws Exception {
        // Results from both packages are merged with putAll, so a group found in both packages
        // keeps the map from the later result.
        List<OptionsResult> results = OptionsUtil.loadOptions(new String[]{"com.pro.core.constant", "com.pro.core.entities.constant"});
        Map<String, Map<Integer, String>> remarks = new HashMap<>();
        Map<String, Map<String, Object>> fields = new HashMap<>();
        List<String> groups = new ArrayList<>();
        for (OptionsResult result : results) {
            remarks.putAll(result.getOptionRemarks());
            fields.putAll(result.getOptionFields());
            groups.addAll(result.getOptionFields().keySet());
        }
        groups.sort(null);
        // alternative appears twice, once per package; sorting makes the list order fixed.
        assertEquals(Arrays.asList("alternative", "alternative", "dialogOpenType", "recordStatus"), groups);
        // The All group holds -1 in sorted position among the group's own values.
        assertEquals(Arrays.asList(-1, 1, 2, 3, 9), new ArrayList<>(remarks.get("dialogOpenTypeAll").keySet()));
        assertEquals("全部", remarks.get("recordStatusAll").get(-1));
        assertEquals("未激活", remarks.get("recordStatus").get(9));
        assertEquals(3, remarks.get("recordStatus").size());
        assertEquals(1, fields.get("alternative").get("YES"));
        assertNull(fields.get("recordStatus").get("DELETED"));
    }

    @Test
    public void sortsRemarksByValueWithAllFirst() throws Exception {
        OptionsResult result = OptionsUtil.loadOption(Level.class);
        assertEquals(Arrays.asList(-3, 2, 5), new ArrayList<>(result.getOptionRemarks().get("level").keySet()));
        // The All group adds -1 in numeric order, between -3 and 2.
        assertEquals(Arrays.asList(-3, -1, 2, 5), new ArrayList<>(result.getOptionRemarks().get("levelAll").keySet()));
        assertEquals(5, result.getOptionFields().get("level").get("HIGH"));
        // ResponseCode is expected to yield null rather than an empty result.
        assertNull(OptionsUtil.loadOption(ResponseCode.class));
    }
}
