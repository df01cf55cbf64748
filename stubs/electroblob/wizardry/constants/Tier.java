package electroblob.wizardry.constants;

/** Stand-in for Wizardry's spell tiers. */
public enum Tier {
    NOVICE, APPRENTICE, ADVANCED, MASTER
}
