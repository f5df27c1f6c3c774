/*
 * Checks that starting the mod puts all five entries in the game registries under the framedblocks
 * namespace. It also checks that holders, registry lookups and the links between block and item
 * all give the very same instances. TestGame.block() is called first because loading TestGame is
 * what starts the mod.
 */
package io.github.lanrito.framedblocks;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.github.lanrito.framedblocks.common.FBContent;
import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.Test;

class FBModTest
{
    @Test
    void startRegistersTheFiveEntries()
    {
        GarageDoorPanelBlock block = TestGame.block();
        assertSame(block, BuiltInRegistries.BLOCK.getValue("framedblocks:garage_door_panel"));
        BlockItem item = assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue("framedblocks:garage_door_panel"));
        assertSame(block, item.getBlock());
        // assertSame, not assertEquals, so an equal but separate item would fail the check.
        assertSame(item, block.asItem());
        assertSame(FBContent.BE_TYPE_GARAGE_DOOR_PANEL.value(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue("framedblocks:garage_door_panel"));
        assertSame(FBContent.ITEM_CARPENTERS_CHISEL.value(), BuiltInRegistries.ITEM.getValue("framedblocks:carpenters_chisel"));
        assertSame(FBContent.ITEM_FRAMED_HAMMER.value(), BuiltInRegistries.ITEM.getValue("framedblocks:framed_hammer"));
    }
}
