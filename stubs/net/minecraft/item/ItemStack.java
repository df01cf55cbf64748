package net.minecraft.item;

/** Stand-in for the game's item stack; a stack of no item is empty. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** Whether the stack is empty. */
    public boolean func_190926_b() {
        return item == null;
    }

    /** The stack's item. */
    public Item func_77973_b() {
        return item;
    }
}
