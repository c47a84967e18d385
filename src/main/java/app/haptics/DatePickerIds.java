/*
 * Constant holder of integer identifiers for the date and time picker dialog views; every value is
 * read statically.
 */
package app.haptics;

public final class DatePickerIds {
    /**
     * The nine values are consecutive integers, so a new entry cannot be slotted between them
     * without renumbering the rest.
     */
    public static final int mdtp_date_picker_dialog = 2131558623;
    public static final int mdtp_date_picker_header_view = 2131558624;
    public static final int mdtp_date_picker_selected_date = 2131558625;
    public static final int mdtp_date_picker_view_animator = 2131558626;
    public static final int mdtp_done_button = 2131558627;
    public static final int mdtp_time_header_label = 2131558628;
    public static final int mdtp_time_picker_dialog = 2131558629;
    public static final int mdtp_time_title_view = 2131558630;
    public static final int mdtp_year_label_text_view = 2131558631;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DatePickerIds(){ }
}
