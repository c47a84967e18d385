/*
 * Holds one drawer menu entry as final values: id, display name, icon resource, whether it needs a
 * login, a page type, an activity name and a fragment. CardListAdapter reads the id, name, icon
 * and login flag; the page type, activity and fragment are exposed only through their getters.
 */
package menu;

import androidx.fragment.app.Fragment;

/**
 * One row of the drawer menu, copied from a LeftMenuConstant.
 */
public class MenuItemModel {

    private final int itemId;
    private final String menuName;
    private final int resourceID;
    private final boolean needLogin;
    private final String pageType;
    private final String activity;
    /**
     * A fragment instance is stored directly, so every getFragment call returns that same
     * instance.
     */
    private final Fragment fragment;

    public MenuItemModel(int itemId, String menuName, int resourceID, boolean needLogin, String pageType,
                         String activity, Fragment fragment) {
        this.itemId = itemId;
        this.menuName = menuName;
        this.resourceID = resourceID;
        this.needLogin = needLogin;
        this.pageType = pageType;
        this.activity = activity;
        this.fragment = fragment;
    }

    public int getItemId() {
        return itemId;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getResourceID() {
        return resourceID;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getPageType() {
        return pageType;
    }

    public String getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
