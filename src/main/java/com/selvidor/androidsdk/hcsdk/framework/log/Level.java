/*
 * How much LoggingInterceptor writes: nothing, the request and status lines, those plus the
 * headers, or those plus the bodies.
 */
package com.selvidor.androidsdk.hcsdk.framework.log;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
