/*
 * Drawable constants with hard-coded int values, listed so that the values rise with the
 * alphabetical order of the names; the class serves only as a namespace.
 */
package app.res;

public final class DrawableRes {
    /**
     * Each entry is a compile-time constant, so Java copies its value into every class that reads
     * it; after a value changes here, those classes must be recompiled or they keep the old
     * number.
     */
    public static final int common_full_open_on_phone = 2131230900;
    public static final int common_google_signin_btn_icon_dark = 2131230901;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230902;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230903;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230904;
    public static final int common_google_signin_btn_icon_disabled = 2131230905;
    public static final int common_google_signin_btn_icon_light = 2131230906;
    public static final int common_google_signin_btn_icon_light_focused = 2131230907;
    public static final int common_google_signin_btn_icon_light_normal = 2131230908;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230909;
    public static final int common_google_signin_btn_text_dark = 2131230910;
    public static final int common_google_signin_btn_text_dark_focused = 2131230911;
    public static final int common_google_signin_btn_text_dark_normal = 2131230912;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230913;
    public static final int common_google_signin_btn_text_disabled = 2131230914;
    public static final int common_google_signin_btn_text_light = 2131230915;
    public static final int common_google_signin_btn_text_light_focused = 2131230916;
    public static final int common_google_signin_btn_text_light_normal = 2131230917;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230918;
    /**
     * The values are not contiguous: the previous entry is 2131230918 and this one is 2131230939,
     * so no value can be derived by counting from its neighbour.
     */
    public static final int googleg_disabled_color_18 = 2131230939;
    public static final int googleg_standard_color_18 = 2131230940;
    public static final int ic_carousel_icon = 2131230956;
    public static final int ic_carousel_left_arrow = 2131230957;
    public static final int ic_carousel_right_icon = 2131230958;
    public static final int ic_launcher = 2131230979;
    /**
     * Within this block most values step by one, but 2131231093 and 2131231097 are absent, so each
     * value has to be checked rather than assumed to continue a run.
     */
    public static final int notification_action_background = 2131231085;
    public static final int notification_bg = 2131231086;
    public static final int notification_bg_low = 2131231087;
    public static final int notification_bg_low_normal = 2131231088;
    public static final int notification_bg_low_pressed = 2131231089;
    public static final int notification_bg_normal = 2131231090;
    public static final int notification_bg_normal_pressed = 2131231091;
    public static final int notification_icon_background = 2131231092;
    public static final int notification_template_icon_bg = 2131231094;
    public static final int notification_template_icon_low_bg = 2131231095;
    public static final int notification_tile_bg = 2131231096;
    public static final int notify_panel_notification_icon_bg = 2131231098;

    /**
     * Private and empty so that no instance can be created; members are reached only through the
     * class name.
     */
    private DrawableRes() {
    }
}
