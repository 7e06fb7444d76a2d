// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Base of the generated
// "$Adapter" classes that map a model class to its table; saves a model through the platform's
// SQLiteDatabase.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Maps model {@code T} to one table. The generated subclass supplies the table's SQL and copies
 * values between the model and the database.
 */
public abstract class ModelAdapter<T> {

    /**
     * The model class this adapter serves.
     */
    public abstract Class<T> getModelClass();

    /**
     * Name of the table.
     */
    public abstract String getTableName();

    /**
     * The INSERT statement whose placeholders {@link #bindToStatement} fills.
     */
    protected abstract String getInsertStatementQuery();

    /**
     * Binds the model's values to the insert statement.
     */
    public abstract void bindToStatement(SQLiteStatement statement, T model);

    /**
     * Puts every column value of the model, keyed by column name.
     */
    public abstract void bindToContentValues(ContentValues contentValues, T model);

    /**
     * True if the model's row (by primary key) is in the table.
     */
    public abstract boolean exists(T model);

    /**
     * Fills the model from the cursor's current row.
     */
    public abstract void loadFromCursor(Cursor cursor, T model);

    /**
     * True if models of this table have a caching id.
     */
    public abstract boolean hasCachingId();

    /**
     * The caching id of a model.
     */
    public abstract Object getCachingId(T model);

    /**
     * Column holding the caching id.
     */
    public abstract String getCachingColumnName();

    /**
     * The caching id read from a cursor column.
     */
    public abstract Object getCachingIdFromCursorIndex(Cursor cursor, int index);

    /**
     * The WHERE that selects the model's row by primary key.
     */
    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    /**
     * The CREATE TABLE statement.
     */
    public abstract String getCreationQuery();

    /**
     * A new, empty model.
     */
    public abstract T newInstance();

    /**
     * Updates the model's row if it exists, else inserts one.
     */
    void save(T model) {
        SQLiteDatabase db = FlowManager.getDatabase();
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        String table = "`" + getTableName() + "`";
        if (exists(model)) {
            ConditionQueryBuilder<T> where = getPrimaryModelWhere(model);
            db.update(table, values, where.getQuery(), where.getArgs());
        } else {
            // Inserts from ContentValues with insertOrThrow, so a failed insert throws
            // SQLException. getInsertStatementQuery and bindToStatement are never called here;
            // DBFlow inserts through the compiled statement that those methods build.
            db.insertOrThrow(table, null, values);
        }
    }
}
