/*
 * Nine int constants with the shared upper half 0x7f14, running without gaps from 0x7f140000 to
 * 0x7f140008 in the alphabetical order of their names.
 */
package com.cylavel.coreradio;

public final class MiscResourceIds {

    public static final int allowed_media_browser_callers = 0x7f140000;
    public static final int default_remote_config = 0x7f140001;
    public static final int global_tracker = 0x7f140002;
    public static final int home_activity_searchable = 0x7f140003;
    /**
     * StringResourceIds also declares a settings field, with the value 0x7f1100ec, so statically
     * importing both makes a bare settings ambiguous.
     */
    public static final int settings = 0x7f140004;
    public static final int standalone_badge = 0x7f140005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f140006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f140007;
    public static final int standalone_badge_gravity_top_start = 0x7f140008;
}
