// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

/** A few plain items of the game. */
public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE));
    public static final Item OAK_SLAB = register("oak_slab", new BlockItem(Blocks.OAK_SLAB));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST));
    public static final Item STICK = register("stick", new Item());

    private Items() {}

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register("minecraft:" + name, item);
    }
}
