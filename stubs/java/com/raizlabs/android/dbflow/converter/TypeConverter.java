// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Converts a model field
// type to the type stored in the database and back.
package com.raizlabs.android.dbflow.converter;

/**
 * Two-way conversion between a model value and its database value.
 *
 * @param <DataClass>  the type stored in the database
 * @param <ModelClass> the type held by the model
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    /**
     * The database value for a model value.
     */
    public abstract DataClass getDBValue(ModelClass model);

    /**
     * The model value for a database value.
     */
    public abstract ModelClass getModelValue(DataClass data);
}
