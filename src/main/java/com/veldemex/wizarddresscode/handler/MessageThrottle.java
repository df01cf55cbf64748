package com.veldemex.wizarddresscode.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Per-player / per-reason throttle shared by both feedback channels.
 *
 * <p>One instance backs the player-facing denial message and a second backs the debug cast log;
 * they are keyed identically (player UUID) but throttle <em>different actions</em>, so each keeps
 * its own state. The interval is passed into {@link #allow} rather than stored at construction.
 *
 * <p><b>Contract</b> - {@link #allow(java.util.UUID, String, long)} returns {@code true} when the
 * action should proceed, and {@code false} when it is suppressed:
 * <ul>
 *   <li>first occurrence for a player is always allowed and records the reason+time;</li>
 *   <li>a repeat of the <em>same reason</em> within {@code minIntervalMillis} is suppressed;</li>
 *   <li>once the interval has elapsed it is allowed again and re-records;</li>
 *   <li>a <em>different reason</em> is allowed immediately (it updates the stored reason);</li>
 *   <li>a {@code null} player is always allowed and leaves no state (fail-open).</li>
 * </ul>
 *
 * <p>Time is read through an injectable {@link Clock}.
 */
public final class MessageThrottle {

    private static final Clock SYSTEM_CLOCK = new Clock() {
        @Override
        public long millis() {
            return System.currentTimeMillis();
        }
    };

    /** Last recorded message for one player. */
    private static final class LastMessage {
        private final String reasonKey;
        private final long sentAt;

        private LastMessage(String reasonKey, long sentAt) {
            this.reasonKey = reasonKey;
            this.sentAt = sentAt;
        }
    }

    /** Injectable time source. */
    public interface Clock {
        long millis();
    }

    /**
     * One entry per player, holding only the latest allowed reason. Alternating reasons A, B, A
     * are therefore all allowed. Entries stay until forget is called.
     */
    private final Map<UUID, LastMessage> lastByPlayer = new HashMap<>();
    private final Clock clock;

    /** Production constructor using the system clock. */
    public MessageThrottle() {
        this(SYSTEM_CLOCK);
    }

    /** @param clock injected time source */
    MessageThrottle(Clock clock) {
        // Tests can pass a fixed clock to step time exactly.
        this.clock = clock;
    }

    /**
     * Decides whether an action keyed by reason may proceed for the given player, recording it when
     * allowed. See the class contract.
     *
     * @param playerId          the acting player; a {@code null} id is always allowed and unrecorded
     * @param reasonKey         the reason token being suppressed/allowed (stored for diffing)
     * @param minIntervalMillis the current suppression window; 0 or negative means always allowed
     * @return {@code true} when the action should proceed
     */
    public boolean allow(UUID playerId, String reasonKey, long minIntervalMillis) {
        if (playerId == null) {
            return true; // fail-open: never suppress, never store a null-keyed entry
        }

        // Read once, so the comparison and the stored time agree.
        long now = clock.millis();

        // Only a positive interval can suppress anything.
        if (minIntervalMillis > 0L) {
            LastMessage last = lastByPlayer.get(playerId);
            // Same reason: suppress until the interval has elapsed.
            if (last != null && last.reasonKey.equals(reasonKey) && now - last.sentAt < minIntervalMillis) {
                // With a 2000 ms window: same reason at t=0 allowed, t=1500 suppressed, t=2000
                // allowed, since 2000 is not below the window. A suppressed call stores nothing,
                // so the window counts from the last allowed call.
                return false;
            }
        }

        // Allowed: record this reason and time.
        lastByPlayer.put(playerId, new LastMessage(reasonKey, now));
        return true;
    }

    /**
     * Drops a player's throttle state. Called on logout so a reconnecting player starts fresh and the
     * map does not grow without bound.
     */
    public void forget(UUID playerId) {
        // Removing a player that is not tracked does nothing.
        lastByPlayer.remove(playerId);
    }

    /** Diagnostic hook: the number of players currently tracked. */
    int trackedPlayers() {
        return lastByPlayer.size();
    }
}
