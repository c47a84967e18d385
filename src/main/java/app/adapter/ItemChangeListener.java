/*
 * Callback pair that receives the ItemModel when one is added or removed.
 */
package app.adapter;

import app.model.ItemModel;

public interface ItemChangeListener {
    void onItemAdded(ItemModel item);

    void onItemRemoved(ItemModel item);
}
