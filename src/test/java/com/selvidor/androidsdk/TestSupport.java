/*
 * Shared by the tests and AppHost: starts the platform server stand-in on the port of the
 * manifest's com.selvidor.sdk.server_url setting, and lets the main looper and the HTTP calls run.
 */
package com.selvidor.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.selvidor.platform.PlatformServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in, started once per JVM on the configured port. */
    public static PlatformServer server() {
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.selvidor.sdk.server_url");
            return PlatformServer.start(Uri.parse(url).getPort());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock following real time, for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the HTTP calls in flight come back and their callbacks run. */
    public static void settle() {
        settle(600);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
