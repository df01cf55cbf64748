/*
 * Checks that MessageThrottle suppresses a repeat of the same player and reason until the window
 * has passed, using a clock that the test controls.
 */
package com.veldemex.wizarddresscode.handler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class MessageThrottleTest
{
    @Test
    void sameReasonIsSuppressedInsideTheWindowOnly()
    {
        // A one-element array, so the clock used by the lambda can be moved between calls.
        long[] now = {0L};
        MessageThrottle throttle = new MessageThrottle(() -> now[0]);
        UUID steve = UUID.randomUUID();

        assertTrue(throttle.allow(steve, "A", 2000L));
        now[0] = 1999L;
        assertFalse(throttle.allow(steve, "A", 2000L));
        assertTrue(throttle.allow(UUID.randomUUID(), "A", 2000L));
        assertTrue(throttle.allow(steve, "B", 2000L));
        assertFalse(throttle.allow(steve, "B", 2000L));
        now[0] = 3999L;
        // B was recorded at 1999, and exactly 2000 ms later the window counts as passed.
        assertTrue(throttle.allow(steve, "B", 2000L));

        // A zero window never suppresses, and a null player is always allowed.
        assertTrue(throttle.allow(steve, "B", 0L));
        assertTrue(throttle.allow(null, "B", 2000L));
    }
}
