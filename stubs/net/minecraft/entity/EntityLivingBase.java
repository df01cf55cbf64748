package net.minecraft.entity;

/** Stand-in for the game's living entities: a caster that need not be a player. */
public class EntityLivingBase {
}
