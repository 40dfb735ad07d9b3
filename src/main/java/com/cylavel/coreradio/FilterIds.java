/*
 * Integer constants for the city, data and genre identifiers, numbered consecutively.
 */
package com.cylavel.coreradio;

public final class FilterIds {

    public static final int city = 2131755008;
    public static final int data = 2131755009;
    public static final int genre = 2131755010;
}
