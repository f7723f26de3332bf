/*
 * Supplies the beans the service tests wire up. It defines an Item entity and an ItemDao that
 * keeps rows in a plain list, an ItemService with one extra name rule, a MapCache over a
 * ConcurrentHashMap that ignores expiry times, and an import service for ItemRow. The DAO and the
 * cache expose their storage as public fields, so tests can inspect them directly.
 */
package com.pro.core.service.base;

import com.pro.core.cache.CacheClient;
import com.pro.core.dao.IMyBatisDao;
import com.pro.core.entities.BaseEntity;
import com.pro.core.entities.Pager;
import com.pro.core.entities.viewmodel.ImportBaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.xml.registry.infomodel.User;

/**
 * What an application hands the services: its entity, DAO, cache bean and service subclasses.
 */
public class ServiceTestBeans {

    public static class Item extends BaseEntity {
        public String name;
        /**
         * New items start at status 1, and pseudoDelete overwrites it with the given delete
         * status.
         */
        public int status = 1;

        public Item(Integer id, String name) {
            setId(id);
            this.name = name;
        }
    }

    public static class ItemDao implements IMyBatisDao<Item> {
        public final List<Item> rows = new ArrayList<>();

        public int save(Item target) {
            // A null name makes save report 0 rows, which the service turns into its add failure.
            if (target.name == null) {
                return 0;
            }
            // Ids are list size plus one: the first saved row gets 1 and the third gets 3.
            target.setId(rows.size() + 1);
            rows.add(target);
            return 1;
        }

        public int update(Item target) {
            Item row = getById(0, target.getId());
            if (row == null) {
                return 0;
            }
            // Stores the caller's object in place of the old one, so later reads return that same
            // instance.
            rows.set(rows.indexOf(row), target);
            return 1;
        }

        public Item getById(int domainId, int id) {
            return rows.stream().filter(r -> r.getId() == id).findFirst().orElse(null);
        }

        public int delete(int domainId, Integer[] id) {
            int before = rows.size();
            // The count removed is the drop in list size.
            rows.removeIf(r -> Arrays.asList(id).contains(r.getId()));
            return before - rows.size();
        }

        public int pseudoDelete(int domainId, Integer[] deleteList, int deleteStatus) {
            int count = 0;
            for (Item row : rows) {
                if (Arrays.asList(deleteList).contains(row.getId())) {
                    row.status = deleteStatus;
                    count++;
                }
            }
            return count;
        }

        public int getCount(Map<String, Object> condition) {
            return getList(condition, null).size();
        }

        public List<Item> getList(Map<String, Object> condition, Pager pager) {
            // Rows whose status equals deleteStatus are left out, and with no such key every row
            // is returned; the pager is ignored, and getCount reuses this filter.
            Object deleted = condition.get("deleteStatus");
            return rows.stream().filter(r -> deleted == null || !deleted.equals(r.status)).collect(Collectors.toList());
        }
    }

    public static class ItemService extends AbstractBaseService<Item, ItemDao> {
        @Override
        protected String addSpecification(Item target, User user) {
            // Rejects the name bad with its own message and otherwise defers to the base rules.
            return "bad".equals(target.name) ? "名称不合法" : super.addSpecification(target, user);
        }
    }

    public static class MapCache implements CacheClient {
        public final Map<String, String> values = new ConcurrentHashMap<>();

        public String get(String key) {
            return values.get(key);
        }

        public boolean delete(String key) {
            return values.remove(key) != null;
        }

        public boolean add(String key, String value) {
            // add keeps an existing value and returns false, while set always overwrites; both
            // expiring overloads drop the expiry.
            return values.putIfAbsent(key, value) == null;
        }

        public boolean add(String key, String value, int expireTime) {
            return add(key, value);
        }

        public boolean set(String key, String value) {
            values.put(key, value);
            return true;
        }

        public boolean set(String key, String value, int expireTime) {
            return set(key, value);
        }
    }

    public static class ItemRow extends ImportBaseViewModel {
        public String name;
    }

    public static class ItemImportService extends BaseImportService<ItemRow> {
    }
}
