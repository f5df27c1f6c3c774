/*
 * Gives the tests a started mod and ready-made doors. Its static block starts the mod the first
 * time any test touches the class. Every helper reads the registered panel block through
 * FBContent, and a static method cannot run before the class's static block, so no helper runs
 * before registration.
 */
package io.github.lanrito.framedblocks;

import io.github.lanrito.framedblocks.common.FBContent;
import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;

/** Starts the mod once, as the loader does, and lays out doors for the tests. */
public final class TestGame
{
    static
    {
        new FBMod(BusBuilder.builder().build());
    }

    private TestGame() { }

    public static GarageDoorPanelBlock block()
    {
        return FBContent.BLOCK_GARAGE_DOOR_PANEL.value();
    }

    public static BlockState panel(Direction facing, boolean open, int style)
    {
        return block().defaultBlockState()
                .setValue(GarageDoorPanelBlock.FACING, facing)
                .setValue(GarageDoorPanelBlock.OPEN, open)
                .setValue(GarageDoorPanelBlock.STYLE, style);
    }

    /** Panels of one state at x 0 to width-1, y 1 to height, z 0, over a stone floor at y 0. */
    public static ServerLevel door(ServerLevel level, int width, int height, BlockState state)
    {
        // The floor runs one block past each side of the door, from x -1 to x width, while the
        // inner loop places panels only for x 0 to width-1; width 2 and height 2 give floor at x
        // -1 to 2 and panels at (0,1), (0,2), (1,1) and (1,2), and width 0 lays just the floor at
        // x -1 and 0.
        for (int x = -1; x <= width; x++)
        {
            // Flag 2 sends the change to clients without updating neighbours, so no neighbour is
            // told of the change while the door is laid.
            level.setBlock(new BlockPos(x, 0, 0), Blocks.STONE.defaultBlockState(), 2);
            for (int y = 1; y <= height && x >= 0 && x < width; y++)
            {
                level.setBlock(new BlockPos(x, y, 0), state, 2);
            }
        }
        return level;
    }

    public static ServerLevel door(int width, int height)
    {
        return door(new ServerLevel(), width, height, panel(Direction.SOUTH, false, 0));
    }

    public static BlockHitResult hit(BlockPos pos)
    {
        return new BlockHitResult(pos, Direction.SOUTH);
    }
}
