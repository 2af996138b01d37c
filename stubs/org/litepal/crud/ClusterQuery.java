/*
 * Replacement for LitePal's ClusterQuery: the object DataSupport.where(...) returns.
 */
package org.litepal.crud;

import java.util.List;

/**
 * Unlike LitePal's ClusterQuery, there is no select, limit, offset or aggregate here.
 */
public class ClusterQuery {

    final String[] conditions;
    String orderBy;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, conditions);
    }
}
