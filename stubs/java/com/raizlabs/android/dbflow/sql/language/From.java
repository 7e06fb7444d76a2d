// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). The FROM part of a
// SELECT; adds the WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * A SELECT on the table of {@code T}.
 */
public class From<T> {

    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /**
     * Keeps only the rows that match the built clause.
     */
    public Where<T> where(ConditionQueryBuilder<T> conditions) {
        return new Where<>(table, conditions);
    }

    /**
     * Keeps only the rows that match all the conditions.
     */
    public Where<T> where(Condition... conditions) {
        return new Where<>(table, new ConditionQueryBuilder<>(table, conditions));
    }
}
