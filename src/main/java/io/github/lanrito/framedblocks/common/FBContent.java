/*
 * Declares the mod's registry entries on three deferred registers, one each for blocks, items and
 * block entity types, and attaches all three to a mod bus in register. Each holder below resolves
 * only after its register has run. The item and block entity type suppliers read the block
 * holder's value, so the block register is attached before the others. The panel's block, item and
 * block entity type share one name, which works because each lives in its own registry.
 */
package io.github.lanrito.framedblocks.common;

import io.github.lanrito.framedblocks.api.util.FramedConstants;
import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock;
import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FBContent
{
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(BuiltInRegistries.BLOCK, FramedConstants.MOD_ID);
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, FramedConstants.MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BE_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, FramedConstants.MOD_ID);

    /**
     * noOcclusion keeps the panel from hiding the faces of neighbouring blocks, since the panel is
     * a thin plate that does not fill its block.
     */
    public static final DeferredHolder<Block, GarageDoorPanelBlock> BLOCK_GARAGE_DOOR_PANEL = BLOCKS.register(
            "garage_door_panel",
            () -> new GarageDoorPanelBlock(Block.Properties.of().noOcclusion())
    );
    public static final DeferredHolder<Item, BlockItem> ITEM_GARAGE_DOOR_PANEL = ITEMS.register(
            "garage_door_panel",
            () -> new BlockItem(BLOCK_GARAGE_DOOR_PANEL.value())
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GarageDoorPanelBlockEntity>> BE_TYPE_GARAGE_DOOR_PANEL = BE_TYPES.register(
            "garage_door_panel",
            () -> new BlockEntityType<>(GarageDoorPanelBlockEntity::new, BLOCK_GARAGE_DOOR_PANEL.value())
    );
    /**
     * Plain items with no behaviour of their own; the panel block reacts to them when they are
     * used on it, the chisel cycling its style and the sneaking hammer switching iron mode.
     */
    public static final DeferredHolder<Item, Item> ITEM_CARPENTERS_CHISEL = ITEMS.register("carpenters_chisel", Item::new);
    public static final DeferredHolder<Item, Item> ITEM_FRAMED_HAMMER = ITEMS.register("framed_hammer", Item::new);

    private FBContent() { }

    /** Blocks go first: the items and the block entity type refer to them. */
    public static void register(IEventBus modBus)
    {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BE_TYPES.register(modBus);
    }
}
