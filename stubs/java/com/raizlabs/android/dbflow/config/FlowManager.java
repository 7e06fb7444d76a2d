// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Holds the app's one
// SQLite database (opened with the platform's SQLiteDatabase), finds each model's generated
// adapter and the registered type converters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the database. {@link #init(Context)} must run first, normally in
 * Application.onCreate. A model class X is served by the generated class "X$Adapter" (loaded by
 * name); its table is created with the adapter's creation query the first time X is used.
 */
public final class FlowManager {

    /**
     * File name of the database, in the app's databases directory.
     */
    private static final String DATABASE_NAME = "bikeassistant.db";

    private static SQLiteDatabase database;

    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();

    private static final Map<Class<?>, TypeConverter<?, ?>> CONVERTERS = new HashMap<>();

    static {
        // Only Boolean gets a converter here, whereas DBFlow also registers default converters for
        // types such as Date and Calendar.
        CONVERTERS.put(Boolean.class, new BooleanConverter());
    }

    private FlowManager() {
    }

    /**
     * Opens (creating if needed) the database for this app. Calling it again for the same database
     * file does nothing; for another file (a new app data directory) it closes the old one.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        File file = app.getDatabasePath(DATABASE_NAME);
        if (database != null && database.isOpen()
                && file.getAbsolutePath().equals(database.getPath())) {
            return;
        }
        if (database != null) {
            try {
                database.close();
            } catch (RuntimeException ignored) {
                // The old connection is already unusable; a fresh one is opened below.
            }
        }
        ADAPTERS.clear();
        database = app.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * The open database.
     *
     * @throws IllegalStateException if {@link #init(Context)} has not run
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return database;
    }

    /**
     * The adapter of a model class: "ModelClass$Adapter", created once; its table is created on
     * first use.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            SQLiteDatabase db = getDatabase();
            String name = modelClass.getName() + "$Adapter";
            try {
                adapter = (ModelAdapter<T>) Class.forName(name, true, modelClass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter " + name, e);
            }
            // Tables are created here when a model class is first used, whereas DBFlow creates
            // them when it opens the database.
            db.execSQL(adapter.getCreationQuery());
            ADAPTERS.put(modelClass, adapter);
        }
        return adapter;
    }

    /**
     * The converter registered for a model field type (Boolean is stored as Integer), or null if
     * the type needs none.
     */
    @SuppressWarnings("rawtypes")
    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return CONVERTERS.get(clazz);
    }
}
