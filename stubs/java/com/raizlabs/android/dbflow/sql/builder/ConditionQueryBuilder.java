// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Joins Conditions into
// the text of a WHERE clause (terms AND-ed, values as "?") plus its bound arguments.
package com.raizlabs.android.dbflow.sql.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause on the table of {@code T}.
 */
public class ConditionQueryBuilder<T> {

    private final String query;

    private final String[] args;

    /**
     * Builds the clause from the conditions, all of which must hold.
     */
    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        StringBuilder sql = new StringBuilder();
        List<String> bound = new ArrayList<>();
        for (Condition condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            condition.appendSql(sql);
            String arg = condition.argument();
            if (arg != null) {
                bound.add(arg);
            }
        }
        query = sql.toString();
        args = bound.toArray(new String[0]);
    }

    /**
     * The clause text without the WHERE keyword; empty when there are no conditions.
     */
    public String getQuery() {
        return query;
    }

    /**
     * The values for the clause's "?" placeholders, in order.
     */
    public String[] getArgs() {
        return args.clone();
    }
}
