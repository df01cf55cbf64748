package net.minecraft.world;

/** Stand-in for the game's world: only which side it runs on. */
public class World {
    /** Whether this is the client's copy of the world. */
    public final boolean field_72995_K;

    public World(boolean remote) {
        field_72995_K = remote;
    }
}
