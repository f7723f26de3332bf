/*
 * Drives the generic CRUD service through ItemService over an ItemDao that keeps rows in a list. A
 * Spring context builds both beans, so the rows a test inspects are the ones the service changed.
 * The tests cover add, update, get and delete with their versions, the ParamException texts for
 * rejected targets, list filtering of pseudo-deleted rows with the pager total, and checkSimilar.
 * A fresh context before each test starts every test with an empty row list.
 */
package com.pro.core.service.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pro.core.constant.RecordStatus;
import com.pro.core.entities.Pager;
import com.pro.core.exception.ParamException;
import com.pro.core.service.base.ServiceTestBeans.Item;
import com.pro.core.service.base.ServiceTestBeans.ItemDao;
import com.pro.core.service.base.ServiceTestBeans.ItemService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class AbstractBaseServiceTest {

    private IBaseService<Item> service;
    private ItemDao dao;

    @Before
    public void wire() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ItemDao.class, ItemService.class);
        service = context.getBean(ItemService.class);
        dao = context.getBean(ItemDao.class);
    }

    /**
     * Passes only if the call throws a ParamException with exactly this message; a normal return
     * fails the test, and any other exception propagates.
     */
    private static void assertRefused(String message, Runnable call) {
        try {
            call.run();
            fail("expected " + message);
        } catch (ParamException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void addsUpdatesGetsAndDeletes() {
        Item item = new Item(null, "pen");
        // The DAO gives the first row id 1 and the service sets version 1; an update from version
        // 3 below must leave version 4.
        assertEquals(1, service.addWithTransaction(item, null));
        assertEquals(1, item.getVersion());
        assertEquals("pen", service.getById(0, item.getId()).name);

        Item changed = new Item(item.getId(), "pencil");
        changed.setVersion(3);
        assertEquals(1, service.updateWithTransaction(changed, null));
        assertEquals(4, changed.getVersion());
        assertEquals("pencil", service.getById(0, item.getId()).name);

        assertEquals(1, service.deleteWithTransaction(0, new Integer[]{item.getId()}, null));
        assertTrue(dao.rows.isEmpty());
    }

    @Test
    public void refusesInvalidOrUnsavedTargets() {
        // ItemService rejects the name bad before saving. A null name passes that check, but the
        // DAO saves nothing, which the service reports as the coded 101 message. Id 9 matches no
        // row, so update and delete fail with 102 and 103, and a null or empty target is refused
        // with its own text.
        assertRefused("名称不合法", () -> service.addWithTransaction(new Item(null, "bad"), null));
        assertRefused("101|新增失败！请检查新增信息是否正确!", () -> service.addWithTransaction(new Item(null, null), null));
        assertRefused("修改对象不能为空!", () -> service.updateWithTransaction(null, null));
        assertRefused("102|更新失败！请检查更新信息是否正确!", () -> service.updateWithTransaction(new Item(9, "x"), null));
        assertRefused("刪除对象不能为空!", () -> service.deleteWithTransaction(0, new Integer[0], null));
        assertRefused("103|删除失败！请检查删除信息是否正确!", () -> service.deleteWithTransaction(0, new Integer[]{9}, null));
        assertTrue(dao.rows.isEmpty());
    }

    @Test
    public void listsWithoutPseudoDeletedRows() {
        for (String name : Arrays.asList("a", "b", "c")) {
            service.addWithTransaction(new Item(null, name), null);
        }
        ItemService itemService = (ItemService) service;
        // Items a, b and c got ids 1, 2 and 3, so id 2 marks b, which stays at list index 1 with
        // its status changed.
        assertEquals(1, itemService.pseudoDelete(0, new Integer[]{2}));
        assertEquals(RecordStatus.DELETED, dao.rows.get(1).status);

        Pager pager = new Pager();
        Map<String, Object> condition = new HashMap<>();
        List<Item> list = service.getList(condition, pager);
        assertEquals(2, list.size());
        assertEquals(2, pager.getTotalCount());
        // The service writes RecordStatus.DELETED into the caller's condition map under
        // deleteStatus, and ItemDao uses that key to leave b out, giving a total of 2.
        assertEquals(RecordStatus.DELETED, condition.get("deleteStatus"));
        // With the flag false and no condition map, the pseudo-deleted row is counted again, so
        // the total is 3.
        assertEquals(3, service.getList(null, pager, false).size());
        assertEquals(3, pager.getTotalCount());
    }

    @Test
    public void checksSimilarData() {
        ItemService itemService = (ItemService) service;
        List<Item> match = Collections.singletonList(new Item(5, "a"));
        // A match list counts as similar unless it is null or empty, or its one item has the id
        // being edited: a null id with a match is similar, id 5 against itself is not, and id 6
        // against item 5 is.
        assertTrue(itemService.checkSimilar(null, match));
        assertFalse(itemService.checkSimilar(null, Collections.emptyList()));
        assertFalse(itemService.checkSimilar(5, match));
        assertTrue(itemService.checkSimilar(6, match));
        assertFalse(itemService.checkSimilar(6, null));
    }
}
