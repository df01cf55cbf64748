package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Stand-in for the game's player: a name, a UUID derived from it, worn armour, the creative flag,
 * and the line shown above the hotbar, printed to standard output.
 */
public class EntityPlayer extends EntityLivingBase {
    /** The player's abilities. */
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** The world the player is in. */
    public final World field_70170_p;

    private final String name;
    private final Map<EntityEquipmentSlot, ItemStack> worn = new EnumMap<>(EntityEquipmentSlot.class);

    public EntityPlayer(World world, String name) {
        this.field_70170_p = world;
        this.name = name;
    }

    /** The player's UUID. */
    public UUID func_110124_au() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The player's name. */
    public String func_70005_c_() {
        return name;
    }

    /** The stack worn in a slot, never null. */
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        ItemStack stack = worn.get(slot);
        return stack == null ? ItemStack.EMPTY : stack;
    }

    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) {
        worn.put(slot, stack);
    }

    /** Shows a message to the player, above the hotbar when actionBar is set. */
    public void func_146105_b(TextComponentString component, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + name + ": " + component.getText());
    }
}
