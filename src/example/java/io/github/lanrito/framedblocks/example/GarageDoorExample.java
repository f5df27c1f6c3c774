/*
 * Runs a short scripted session on one shared level and player: it starts the mod, builds a stone
 * floor and a two-block lintel, and places two panels under the lintel. It then opens the door by
 * hand, covers it with stone, inspects it while sneaking and breaks a panel. After each step main
 * prints the action's result and calls report, which lists every panel in the door's row. The
 * steps share LEVEL and PLAYER, so their order matters: each one acts on the door the earlier ones
 * left.
 */
package io.github.lanrito.framedblocks.example;

import io.github.lanrito.framedblocks.FBMod;
import io.github.lanrito.framedblocks.common.FBContent;
import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;

/**
 * Does the loader's part (starting the mod with a new mod bus) and a survival player's part
 * (placing, opening, covering, inspecting and breaking a door) in the game stand-in, printing
 * what the game would show after each step.
 */
public final class GarageDoorExample
{
    private static final ServerLevel LEVEL = new ServerLevel();
    /**
     * A survival player facing north; the panel tests expect such a player to get a panel that
     * faces south, toward them.
     */
    private static final Player PLAYER = new Player(false, Direction.NORTH);

    public static void main(String[] args)
    {
        // Registers the mod's content on a fresh bus; the panel item read a few lines down comes
        // from this registration, so it has to run first.
        new FBMod(BusBuilder.builder().build());
        // A stone floor at y 0 and a two-block stone lintel at y 4, above x 0 and 1.
        for (int x = -1; x <= 2; x++)
        {
            for (int z = -1; z <= 1; z++)
            {
                // Flag 3 notifies neighbours as well as clients, the usual flags for a game
                // placement.
                LEVEL.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        BlockPos[] lintel = { new BlockPos(0, 4, 0), new BlockPos(1, 4, 0) };
        for (BlockPos pos : lintel)
        {
            LEVEL.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }

        ItemStack panels = new ItemStack(FBContent.ITEM_GARAGE_DOOR_PANEL.value(), 2);
        for (BlockPos pos : lintel)
        {
            // Clicking the lintel's bottom face puts the panel in the block below it, at y 3, and
            // a lone panel there is extended down to the floor, so the first panel fills y 1 to 3
            // of its column.
            BlockPlaceContext context = new BlockPlaceContext(LEVEL, PLAYER, panels,
                    new BlockHitResult(pos, Direction.DOWN));
            System.out.println("place a panel under the lintel at " + pos + ": "
                    + FBContent.ITEM_GARAGE_DOOR_PANEL.value().place(context));
        }
        // One item is used per placement however many blocks the panel fills, so two successful
        // placements leave the stack at 0.
        report("panels left in hand: " + panels.getCount());

        // The middle block of the left column, which the first placement filled.
        BlockPos clicked = new BlockPos(0, 2, 0);
        BlockHitResult hit = new BlockHitResult(clicked, Direction.SOUTH);
        // An empty hand toggles the whole door, not just the clicked panel, and plays one open
        // sound.
        System.out.println("open by hand: " + LEVEL.getBlockState(clicked).useWithoutItem(LEVEL, PLAYER, hit));
        report("");

        ItemStack stone = new ItemStack(Items.STONE, 64);
        // The player is in survival, so a successful cover is paid for out of this stack, and the
        // count printed below shows how many items it took.
        System.out.println("cover " + clicked + " with stone: "
                + LEVEL.getBlockState(clicked).useItemOn(stone, LEVEL, PLAYER, InteractionHand.MAIN_HAND, hit));
        report("stone left in hand: " + stone.getCount());

        // Sneaking with an empty hand reports the cover in a message instead of toggling the door;
        // the flag is reset afterwards because PLAYER is shared with the later steps.
        PLAYER.setShiftKeyDown(true);
        System.out.println("inspect sneaking: " + LEVEL.getBlockState(clicked).useWithoutItem(LEVEL, PLAYER, hit));
        PLAYER.setShiftKeyDown(false);
        report("");

        // Breaking one panel removes the whole matching column, and a paid cover comes back as an
        // item among the drops.
        System.out.println("break " + clicked + ": " + LEVEL.destroyBlock(clicked, true));
        report("drops: " + LEVEL.getDroppedItems());
    }

    /** Prints the door's panels, then the sounds and messages since the last report. */
    private static void report(String extra)
    {
        // Scans only z 0, from the floor row at y 0 to the lintel at y 4 and one column past each
        // side of the door, so any panel that lands in the door's plane is printed.
        for (int y = 0; y <= 4; y++)
        {
            for (int x = -1; x <= 2; x++)
            {
                BlockPos pos = new BlockPos(x, y, 0);
                BlockState state = LEVEL.getBlockState(pos);
                if (state.getBlock() instanceof GarageDoorPanelBlock)
                {
                    System.out.printf("  panel at (%d, %d, %d): facing %s, open %s, style %d%n", x, y, 0,
                            state.getValue(GarageDoorPanelBlock.FACING), state.getValue(GarageDoorPanelBlock.OPEN),
                            state.getValue(GarageDoorPanelBlock.STYLE));
                }
            }
        }
        System.out.println("  sounds: " + LEVEL.getPlayedSounds().stream().map(SoundEvent::location).toList());
        System.out.println("  messages: " + PLAYER.getMessages());
        if (!extra.isEmpty())
        {
            System.out.println("  " + extra);
        }
        // Emptied here so the next report starts from nothing; without this, every printout would
        // repeat the earlier sounds and messages.
        LEVEL.getPlayedSounds().clear();
        PLAYER.getMessages().clear();
    }
}
