// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow, not served here). Base class of table
// models; save() writes the model through its generated adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A model stored in its own table (see {@link FlowManager}).
 */
public abstract class BaseModel {

    /**
     * Inserts this model, or updates its row if one with the same primary key exists.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        ModelAdapter<BaseModel> adapter =
                (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        // DBFlow's BaseModel also has insert, update and delete; not here.
        adapter.save(this);
    }
}
