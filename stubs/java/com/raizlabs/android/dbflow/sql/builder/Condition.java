// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). One "column = value"
// term of a WHERE clause; the value is passed to SQLite as a bound argument.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * A comparison on one column, built as {@code Condition.column("Name").is(value)}.
 */
public class Condition {

    private final String columnName;

    private Object value;

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Starts a condition on the named column.
     */
    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    /**
     * The column must equal the value; a null value means the column IS NULL.
     */
    public Condition is(Object value) {
        // Only equality is built here; DBFlow's Condition also builds isNot, like, greaterThan and
        // other comparisons.
        this.value = value;
        return this;
    }

    /**
     * Appends this term ("`col`=?" or "`col` IS NULL") to the SQL.
     */
    void appendSql(StringBuilder sql) {
        sql.append('`').append(columnName).append('`');
        sql.append(value == null ? " IS NULL" : "=?");
    }

    /**
     * The bound argument as SQLite text, or null if the term takes none. A value with a
     * registered converter (Boolean) is stored in its database form first.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    String argument() {
        if (value == null) {
            return null;
        }
        Object dbValue = value;
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            dbValue = converter.getDBValue(value);
        }
        return String.valueOf(dbValue);
    }
}
