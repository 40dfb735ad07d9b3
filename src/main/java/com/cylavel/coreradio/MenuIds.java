/*
 * Integer constants, one for each menu name: bottom navigation, the favorites, radios and settings
 * fragment menus, and the favorite and recent radio popups.
 */
package com.cylavel.coreradio;

public final class MenuIds {

    public static final int menu_bottom_navigation = 2131558400;
    public static final int menu_fragment_favorites_explore = 2131558401;
    public static final int menu_fragment_radios = 2131558402;
    public static final int menu_fragment_settings = 2131558403;
    public static final int menu_popup_favorite_radio = 2131558404;
    public static final int menu_popup_recent_radio = 2131558405;

}
