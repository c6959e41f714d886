package com.syleza.sdk;

/**
 * Categories of the SDK's log lines; a line is printed only when its category is enabled.
 */
public enum LogLevel {
    AIQP,
    DEBUG,
    DEVELOPER_ERRORS,
    SETTINGS
}
