package net.minecraft.entity.player;

/** Stand-in for the game's player abilities: only the creative flag. */
public class PlayerCapabilities {
    /** Whether the player is in creative mode. */
    public boolean field_75098_d;
}
