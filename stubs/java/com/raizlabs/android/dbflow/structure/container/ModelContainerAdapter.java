// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Base of the generated
// "$Container" classes that map a ModelContainer to a table. Only the declarations they override;
// nothing in the app runs a container.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Maps containers of model {@code T} to the model's table.
 */
public abstract class ModelContainerAdapter<T> {

    /**
     * The model class this adapter serves.
     */
    public abstract Class<T> getModelClass();

    /**
     * Name of the table.
     */
    public abstract String getTableName();

    /**
     * Binds the container's values to the model's insert statement.
     */
    public abstract void bindToStatement(SQLiteStatement statement,
            ModelContainer<T, ?> modelContainer);

    /**
     * Puts every column value of the container, keyed by column name.
     */
    public abstract void bindToContentValues(ContentValues contentValues,
            ModelContainer<T, ?> modelContainer);

    /**
     * True if the container's row (by primary key) is in the table.
     */
    public abstract boolean exists(ModelContainer<T, ?> modelContainer);

    /**
     * The WHERE that selects the container's row by primary key.
     */
    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(
            ModelContainer<T, ?> modelContainer);

    /**
     * Fills the container from the cursor's current row.
     */
    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> modelContainer);

    /**
     * The caching id of a container.
     */
    public abstract Object getCachingId(ModelContainer<T, ?> modelContainer);
}
