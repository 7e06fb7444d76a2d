// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Runs the finished SELECT
// on the platform's SQLiteDatabase and loads rows through the model's adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * A SELECT with its WHERE clause, ready to run.
 */
public class Where<T> {

    private final Class<T> table;

    private final ConditionQueryBuilder<T> conditions;

    Where(Class<T> table, ConditionQueryBuilder<T> conditions) {
        this.table = table;
        this.conditions = conditions;
    }

    /**
     * True if at least one row matches.
     */
    public boolean hasData() {
        Cursor cursor = query(FlowManager.getModelAdapter(table));
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * The first matching row as a model, or null if none matches.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = query(adapter);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs "SELECT * FROM `table` [WHERE ...] LIMIT 1" with the bound arguments.
     */
    private Cursor query(ModelAdapter<T> adapter) {
        StringBuilder sql = new StringBuilder("SELECT * FROM `")
                .append(adapter.getTableName()).append('`');
        String clause = conditions.getQuery();
        if (clause.length() > 0) {
            sql.append(" WHERE ").append(clause);
        }
        // Every query here stops at one row; DBFlow's Where also offers queryList and count.
        sql.append(" LIMIT 1");
        return FlowManager.getDatabase().rawQuery(sql.toString(), conditions.getArgs());
    }
}
