/*
 * Stand-in for the Facebook SDK's logging behaviours: the kinds of message FacebookSdk logs in
 * detail. Only the one the SDK turns on is here.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
