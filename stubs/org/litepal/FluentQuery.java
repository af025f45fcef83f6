// Stands in for LitePal (org.litepal): a query built by LitePal.where(..).
package org.litepal;

import org.litepal.crud.Store;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String order;
    private Integer limit;
    private Integer offset;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An SQL ORDER BY expression, e.g. "createTime desc". */
    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    public FluentQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public FluentQuery offset(int offset) {
        this.offset = offset;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** With isEager the association fields of each result are loaded as well. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Store.find(modelClass, conditions, order, limit, offset, isEager);
    }

    /** The last row of the result (the newest row when no order is given), or null. */
    public <T> T findLast(Class<T> modelClass) {
        boolean plain = order == null && limit == null && offset == null;
        List<T> list = plain ? Store.find(modelClass, conditions, "id desc", 1, null, false) : find(modelClass);
        if (list.isEmpty()) {
            return null;
        }
        return plain ? list.get(0) : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        return Store.count(modelClass, conditions);
    }
}
