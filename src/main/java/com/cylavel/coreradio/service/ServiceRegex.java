/*
 * Holds one shared Kotlin Regex that matches a single whitespace character or newline, built once
 * when the class loads.
 */
package com.cylavel.coreradio.service;

import kotlin.text.Regex;

public final class ServiceRegex {
    private static final Regex WHITESPACE_REGEX = new Regex("\\s|\\n");

    public static final Regex getWhitespaceRegex() {
        return WHITESPACE_REGEX;
    }
}
