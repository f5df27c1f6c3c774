// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public boolean is(Item other) { return item == other; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public void shrink(int amount) { count -= amount; }

    @Override
    public String toString() { return count + " " + BuiltInRegistries.ITEM.getKey(item); }
}
