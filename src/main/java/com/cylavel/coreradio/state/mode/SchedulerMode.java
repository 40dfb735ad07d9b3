package com.cylavel.coreradio.state.mode;

/**
 * Two scheduler modes; only the constants are defined here.
 */
public enum SchedulerMode {
    BASIC,
    EXTENDED

}
