package net.minecraft.inventory;

/** Stand-in for the game's equipment slots: the four armour slots. */
public enum EntityEquipmentSlot {
    HEAD, CHEST, LEGS, FEET
}
