// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Start of a
// "SELECT * FROM table WHERE ..." query run on the platform's SQLiteDatabase.
package com.raizlabs.android.dbflow.sql.language;

/**
 * A SELECT of all columns: {@code new Select().from(X.class).where(...)}.
 */
public class Select {

    /**
     * Selects rows of the table of the given model class.
     */
    public <T> From<T> from(Class<T> table) {
        // Always SELECT *; DBFlow's Select can name columns.
        return new From<>(table);
    }
}
