/*
 * Single callback that receives the loaded Items result when loading finishes.
 */
package app.adapter;

import com.brabebex.sodexo.plusapplication.model.Items;

public interface ItemsCallback {
    void onItemsLoaded(Items items);

}
