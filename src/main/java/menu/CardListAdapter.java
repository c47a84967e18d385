/*
 * Adapts a list of menu item models to adapter rows, reusing a recycled row when one is passed in
 * and otherwise inflating the left menu item layout. Each row shows the item's icon and name. Rows
 * for items that need a login are drawn at half opacity while the user helper reports no login.
 */
package menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.dagger.UserHelper;

import java.util.List;

/**
 * The drawer menu's rows: icon and name. Rows that need a login are dimmed for a guest.
 */
public class CardListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<MenuItemModel> items;
    private final UserHelper userHelper;

    public CardListAdapter(Activity activity, List<MenuItemModel> items, UserHelper userHelper) {
        this.activity = activity;
        this.items = items;
        this.userHelper = userHelper;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position, so an id stays with its item if the
        // list order changes.
        return items.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.left_menu_item, parent, false);
        MenuItemModel item = items.get(position);
        ((ImageView) row.findViewById(R.id.iv_image_left)).setImageResource(item.getResourceID());
        ((TextView) row.findViewById(R.id.txt_menu_name)).setText(item.getMenuName());
        // Alpha is set on every bind in both directions, because a recycled row may still carry
        // the dimmed value from another item.
        row.setAlpha(item.isNeedLogin() && !userHelper.isLogin(activity) ? 0.5f : 1f);
        return row;
    }
}
