package com.cylavel.coreradio.state.mode;

/**
 * The native ad layout of a list: basic, or extended with its own spacing between ads.
 */
public enum NativeAdType {
    BASIC,
    EXTENDED

}
