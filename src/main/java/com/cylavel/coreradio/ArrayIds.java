/*
 * Compile-time integer constants, one for each named array: stream-quality, theme, sleep-timer,
 * sort, startup-screen and image-text-color lists. The values increase by one in alphabetical
 * order of the names.
 */
package com.cylavel.coreradio;

public final class ArrayIds {

    public static final int image_text_colors = 2130903040;
    public static final int preference_stream_quality_entries = 2130903041;
    public static final int preference_stream_quality_values = 2130903042;
    public static final int preference_theme_entries = 2130903043;
    public static final int preference_theme_values = 2130903044;
    public static final int sleep_timer_default_values = 2130903045;
    public static final int sleep_timer_entries = 2130903046;
    public static final int sort_entries = 2130903047;
    public static final int startup_screen_entries = 2130903048;
    public static final int startup_screen_values = 2130903049;

}
