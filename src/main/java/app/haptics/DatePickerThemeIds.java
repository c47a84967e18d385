/*
 * Holds one integer identifier for the dark picker theme; not instantiable.
 */
package app.haptics;

public final class DatePickerThemeIds {
    public static final int mdtp_theme_dark = 2130969000;

    private DatePickerThemeIds(){}
}
