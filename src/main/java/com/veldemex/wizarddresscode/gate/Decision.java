package com.veldemex.wizarddresscode.gate;

/**
 * The outcome of {@link CastGate#evaluateSpell}: either allowed, or denied with a {@link DenialReason}.
 */
public final class Decision {

    /**
     * An allowed decision carries no state, so one instance serves every allowed cast.
     */
    private static final Decision ALLOWED = new Decision(null);

    private final DenialReason denialReason;

    private Decision(DenialReason denialReason) {
        this.denialReason = denialReason;
    }

    /** The shared "allowed" decision. */
    public static Decision allow() {
        return ALLOWED;
    }

    /** A denial carrying the given reason. */
    public static Decision deny(DenialReason reason) {
        // Rejecting null keeps the rule that a null reason means allowed; otherwise this denial
        // would report isAllowed() as true.
        if (reason == null) {
            throw new IllegalArgumentException("a denial must state a reason");
        }
        return new Decision(reason);
    }

    public boolean isAllowed() {
        return denialReason == null;
    }

    /** The denial reason, or {@code null} when the cast is allowed. */
    public DenialReason denialReason() {
        return denialReason;
    }
}
