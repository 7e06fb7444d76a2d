// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). A model held as
// column-name/value pairs instead of fields; only what the generated "$Container" adapters use.
package com.raizlabs.android.dbflow.structure.container;

/**
 * Column values of one model of type {@code T}, backed by data of type {@code D}.
 */
public interface ModelContainer<T, D> {

    /**
     * The value held for a column, or null.
     */
    Object getValue(String columnName);

    /**
     * Sets the value of a column.
     */
    void put(String columnName, Object value);
}
