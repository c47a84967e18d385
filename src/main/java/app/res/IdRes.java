/*
 * View ID constants. Most entries are hard-coded ints, while all the iv_ and tv_ entries, along
 * with ll_left_item_layout and ll_right_item_layout, take their values from the generated R.id
 * class instead.
 */
package app.res;

import com.brabebex.sodexo.plusapplication.R;

public final class IdRes {
    /**
     * Literal entries are compile-time constants copied into each class that reads them, so
     * changing one here needs those readers recompiled; the literal values rise with the
     * alphabetical order of the names.
     */
    public static final int action_container = 2131361857;
    public static final int action_divider = 2131361859;
    public static final int action_image = 2131361861;
    public static final int action_text = 2131361870;
    public static final int actions = 2131361871;
    public static final int adjust_height = 2131361876;
    public static final int adjust_width = 2131361877;
    public static final int async = 2131361891;
    public static final int auto = 2131361892;
    public static final int blocking = 2131361902;
    public static final int bottom = 2131361903;
    public static final int chronometer = 2131362097;
    public static final int dark = 2131362142;
    public static final int end = 2131362189;
    public static final int forever = 2131362237;
    public static final int icon = 2131362260;
    public static final int icon_group = 2131362261;
    public static final int icon_only = 2131362262;
    public static final int info = 2131362309;
    public static final int italic = 2131362327;
    /**
     * These read R.id, so they follow whatever values that class holds rather than a number
     * written here; whether they are compile-time constants depends on how R.id declares them.
     */
    public static final int iv_arrow_left = R.id.iv_arrow_left;
    public static final int iv_arrow_right = R.id.iv_arrow_right;
    public static final int iv_carousel_app_icon = R.id.iv_carousel_app_icon;
    public static final int iv_image_left = R.id.iv_image_left;
    public static final int iv_image_right = R.id.iv_image_right;
    public static final int left = 2131362427;
    public static final int light = 2131362428;
    public static final int line1 = 2131362429;
    public static final int line3 = 2131362430;
    /**
     * ll_click stays a hard-coded value even though the two ll_ entries below it read R.id.
     */
    public static final int ll_click = 2131362450;
    public static final int ll_left_item_layout = R.id.ll_left_item_layout;
    public static final int ll_right_item_layout = R.id.ll_right_item_layout;
    /**
     * The literal values jump here from 2131362450 to 2131362517, so no value can be found by
     * counting from its neighbour.
     */
    public static final int none = 2131362517;
    public static final int normal = 2131362518;
    public static final int notification_background = 2131362519;
    public static final int notification_main_column = 2131362520;
    public static final int notification_main_column_container = 2131362521;
    public static final int right = 2131362597;
    public static final int right_icon = 2131362598;
    public static final int right_side = 2131362599;
    public static final int standard = 2131362681;
    public static final int start = 2131362682;
    public static final int tag_transition_group = 2131362708;
    public static final int tag_unhandled_key_event_manager = 2131362709;
    public static final int tag_unhandled_key_listeners = 2131362710;
    public static final int text = 2131362713;
    public static final int text2 = 2131362714;
    public static final int time = 2131362734;
    public static final int title = 2131362740;
    public static final int top = 2131362752;
    public static final int tv_carousel_content = R.id.tv_carousel_content;
    public static final int tv_carousel_title = R.id.tv_carousel_title;
    public static final int tv_left_description_text = R.id.tv_left_description_text;
    public static final int tv_left_title_text = R.id.tv_left_title_text;
    public static final int tv_right_description_text = R.id.tv_right_description_text;
    public static final int tv_right_title_text = R.id.tv_right_title_text;
    public static final int wide = 2131363015;

    /**
     * Private and empty so that no instance can be made; every member is a static constant.
     */
    private IdRes() {
    }
}
