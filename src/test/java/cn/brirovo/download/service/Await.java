/*
 * until settles at most 60 times, checking the condition before each settle, and throws
 * AssertionError when it still fails after the last one. serviceStart only peeks at the next
 * started service without taking it, so the start stays on record for later checks.
 */
package cn.brirovo.download.service;

import static org.robolectric.Shadows.shadowOf;

import cn.brirovo.host.Host;

import java.util.function.BooleanSupplier;

/**
 * Waits for what the app does on threads of its own, which Host.settle() does not follow (the
 * download worker, the reading of a movie's playlist, a screen's background tasks): settles until
 * it shows, for ten seconds at most, and fails the test when it does not.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Host.settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Waits for a service start that the app asks for off the UI thread (a movie's, say). */
    public static void serviceStart() {
        until(() -> shadowOf(Host.app()).peekNextStartedService() != null);
    }
}
