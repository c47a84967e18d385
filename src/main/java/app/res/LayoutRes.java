/*
 * Layout constants with hard-coded int values in ascending order, held in a class that cannot be
 * instantiated.
 */
package app.res;

public final class LayoutRes {
    /**
     * The only entry not named notification_; after it the values jump to 2131558650.
     */
    public static final int carousel_notification_item = 2131558464;
    public static final int notification_action = 2131558650;
    public static final int notification_action_tombstone = 2131558651;
    public static final int notification_template_custom_big = 2131558660;
    public static final int notification_template_icon_group = 2131558661;
    public static final int notification_template_part_chronometer = 2131558665;
    public static final int notification_template_part_time = 2131558666;

    private LayoutRes() {
    }
}
