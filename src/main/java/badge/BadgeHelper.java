package badge;

import android.content.Context;

import com.brabebex.sodexo.AppPreferences;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows the unread push count on the launcher icon (where the launcher supports badges) and keeps
 * it in the preferences.
 */
public class BadgeHelper {

    public static void update(Context context, int count) {
        AppPreferences.getInstance(context).setBadge(count);
        ShortcutBadger.applyCount(context, count);
    }
}
