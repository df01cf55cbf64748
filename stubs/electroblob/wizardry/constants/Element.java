package electroblob.wizardry.constants;

/** Stand-in for Wizardry's spell elements. */
public enum Element {
    MAGIC, FIRE, ICE, LIGHTNING, NECROMANCY, EARTH, SORCERY, HEALING
}
