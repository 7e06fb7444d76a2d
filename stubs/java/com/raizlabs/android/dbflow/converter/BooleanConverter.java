// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Stores booleans as
// SQLite integers 1 and 0.
package com.raizlabs.android.dbflow.converter;

/**
 * Boolean to Integer converter: true is 1, false is 0, null stays null. Any non-zero number
 * reads back as true.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        // Any non-zero value gives true here; DBFlow gives true only for 1.
        return data == null ? null : data != 0;
    }
}
