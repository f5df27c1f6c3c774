// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class Item {
    /** Each block's item, filled by the block items. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public ItemStack getDefaultInstance() { return new ItemStack(this); }
}
