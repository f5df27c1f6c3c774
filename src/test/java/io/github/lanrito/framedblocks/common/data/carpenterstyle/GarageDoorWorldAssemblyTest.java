/*
 * Checks GarageDoorWorldAssembly against garage doors that the TestGame helpers place in a
 * ServerLevel, with every call starting from ORIGIN. Each test builds a door, runs one assembly
 * operation and reads every discovered panel back through all(), so an operation is judged by the
 * state it leaves across the whole door. The BiPredicate handed to each call decides which
 * connected panels join the door: ANY takes every panel, SAME_STYLE only those whose STYLE
 * matches. The operations answer true only when they changed the door, and a refused or failed
 * change must leave every panel as it was.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import static io.github.lanrito.framedblocks.TestGame.door;
import static io.github.lanrito.framedblocks.TestGame.panel;
import static io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock.OPEN;
import static io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock.STYLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class GarageDoorWorldAssemblyTest
{
    /**
     * The panel every discovery starts from; for the 3 by 2 door the layout anchor is (2, 1, 0),
     * so ORIGIN need not be the anchor.
     */
    private static final BlockPos ORIGIN = new BlockPos(1, 1, 0);
    /**
     * Accepts every pair of panel states, so the door is every connected panel whatever its style
     * or open state.
     */
    private static final BiPredicate<BlockState, BlockState> ANY = (first, candidate) -> true;
    /**
     * Accepts a candidate only when its STYLE equals that of the first state, so a panel of
     * another style splits the door.
     */
    private static final BiPredicate<BlockState, BlockState> SAME_STYLE =
            (first, candidate) -> first.getValue(STYLE).equals(candidate.getValue(STYLE));

    /**
     * Discovers with ANY and tests each panel's state; allMatch on an empty stream is true, so an
     * empty discovery passes any test.
     */
    private static boolean all(ServerLevel level, Predicate<BlockState> test)
    {
        return GarageDoorWorldAssembly.discover(level, ORIGIN, ANY).stream().map(level::getBlockState).allMatch(test);
    }

    @Test
    void discoverAndLayoutDescribeARectangularDoor()
    {
        ServerLevel level = door(3, 2);
        // A 3 by 2 door must give six distinct positions; the HashSet means repeated positions in
        // the list would not raise the count.
        assertEquals(6, new HashSet<>(GarageDoorWorldAssembly.discover(level, ORIGIN, ANY)).size());
        // a south-facing door runs west along its width
        GarageDoorWorldAssembly.WorldLayout layout = GarageDoorWorldAssembly.inspectLayout(level, ORIGIN, ANY);
        assertEquals(new GarageDoorWorldAssembly.WorldLayout(new BlockPos(2, 1, 0), Direction.SOUTH, 3, 2), layout);
        // From the anchor (2, 1, 0), the arguments 2 and 1 step two blocks west along the width
        // and one block up, giving (0, 2, 0).
        assertEquals(new BlockPos(0, 2, 0), layout.panelPosition(2, 1));
        assertTrue(layout.contains(new BlockPos(0, 2, 0)));
        // z = 1 lies one block in front of the door's plane, so it is outside the door although x
        // and y are in range.
        assertFalse(layout.contains(new BlockPos(0, 2, 1)));
        // toWorld works without a level: from the anchor (0, 0, 0) facing EAST, Panel(2, 1) lands
        // on (2, 1, 0).
        assertEquals(new BlockPos(2, 1, 0), GarageDoorWorldAssembly.toWorld(new BlockPos(0, 0, 0), Direction.EAST, new GarageDoorAssembly.Panel(2, 1)));

        // A style-2 panel in the top row of the anchor column; the door's other panels are style
        // 0, so SAME_STYLE leaves five panels that do not fill a rectangle and inspectLayout
        // answers null instead of a smaller layout.
        level.setBlock(new BlockPos(2, 2, 0), panel(Direction.SOUTH, false, 2), 2);
        assertNull(GarageDoorWorldAssembly.inspectLayout(level, ORIGIN, SAME_STYLE));
        // Discovery from an unloaded ORIGIN yields an empty list rather than an exception.
        level.unload(ORIGIN);
        assertEquals(List.of(), GarageDoorWorldAssembly.discover(level, ORIGIN, ANY));
    }

    @Test
    void openStateChangesOnlyForAWholeUniformDoor()
    {
        ServerLevel level = door(2, 2);
        assertTrue(GarageDoorWorldAssembly.setOpen(level, ORIGIN, OPEN, true, ANY));
        assertTrue(all(level, state -> state.getValue(OPEN)));
        assertFalse(GarageDoorWorldAssembly.setOpen(level, ORIGIN, OPEN, true, ANY));
        assertTrue(GarageDoorWorldAssembly.toggleOpen(level, ORIGIN, OPEN, ANY));
        assertTrue(all(level, state -> !state.getValue(OPEN)));

        // One open panel among closed ones makes the door mixed, and toggleOpen refuses a mixed
        // door instead of picking a side.
        level.setBlock(new BlockPos(0, 2, 0), panel(Direction.SOUTH, true, 0), 2);
        assertFalse(GarageDoorWorldAssembly.toggleOpen(level, ORIGIN, OPEN, ANY));
        level.setBlock(new BlockPos(0, 2, 0), panel(Direction.SOUTH, false, 2), 2);
        assertFalse(GarageDoorWorldAssembly.setOpen(level, ORIGIN, OPEN, true, SAME_STYLE));
        assertFalse(level.getBlockState(ORIGIN).getValue(OPEN));
    }

    @Test
    void aFailedWriteRollsTheDoorBack()
    {
        // This level refuses to write an open state at (0, 2, 0), so opening the door fails
        // part-way; the isAir check keeps OPEN from being read off an air state.
        ServerLevel level = new ServerLevel()
        {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags)
            {
                return !(pos.equals(new BlockPos(0, 2, 0)) && !state.isAir() && state.getValue(OPEN))
                        && super.setBlock(pos, state, flags);
            }
        };
        door(level, 2, 2, panel(Direction.SOUTH, false, 0));
        // setOpen reports failure and every panel is closed again, including those written before
        // the refused one.
        assertFalse(GarageDoorWorldAssembly.setOpen(level, ORIGIN, OPEN, true, ANY));
        assertTrue(all(level, state -> !state.getValue(OPEN)));
    }

    @Test
    void flipCycleAndRedstoneChangeEveryPanel()
    {
        ServerLevel level = door(2, 2);
        // flipFacing takes no predicate and turns the SOUTH door to NORTH, keeping it closed and
        // at style 0.
        assertTrue(GarageDoorWorldAssembly.flipFacing(level, ORIGIN));
        assertTrue(all(level, state -> state.equals(panel(Direction.NORTH, false, 0))));
        // Style 0 cycles to 1 on every panel.
        assertTrue(GarageDoorWorldAssembly.cycleStyle(level, ORIGIN, STYLE, ANY));
        assertTrue(all(level, state -> state.getValue(STYLE) == 1));

        // With no redstone power the closed door already matches, so nothing changes and the call
        // answers false.
        assertFalse(GarageDoorWorldAssembly.syncRedstone(level, ORIGIN, OPEN, ANY));
        // The redstone block sits at z = 1, beside the panel at (0, 2, 0); one powered panel is
        // enough to open the whole door.
        level.setBlock(new BlockPos(0, 2, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 2);
        assertTrue(GarageDoorWorldAssembly.syncRedstone(level, ORIGIN, OPEN, ANY));
        assertTrue(all(level, state -> state.getValue(OPEN)));
    }
}
