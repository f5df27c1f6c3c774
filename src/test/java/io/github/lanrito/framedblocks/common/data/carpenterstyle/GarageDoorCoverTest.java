/*
 * Tests which block states may cover a garage door and how cover changes spread over a whole door.
 * GarageDoorCoverRules decides whether a state is a candidate and, through prepareCover, finds
 * every panel of the door at a position. GarageDoorCoverTransaction then stores, replaces or
 * clears the cover on all those panels, and each method either changes every panel or leaves all
 * of them as they were. The doors come from TestGame.door, two by two unless stated, with ORIGIN
 * as the bottom-left panel.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import static io.github.lanrito.framedblocks.TestGame.door;
import static io.github.lanrito.framedblocks.TestGame.panel;
import static io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorCoverRules.isBasicCoverCandidate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lanrito.framedblocks.api.block.IFramedBlock;
import io.github.lanrito.framedblocks.api.util.FramedConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class GarageDoorCoverTest
{
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState SLAB = Blocks.OAK_SLAB.defaultBlockState();
    /**
     * The bottom-left panel of a door laid by TestGame.door, which starts at x 0 and y 1.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 1, 0);

    /**
     * A block implementing IFramedBlock, which the cover rules must refuse.
     */
    private static final class FramedBlock extends Block implements IFramedBlock
    {
        FramedBlock()
        {
            super(Properties.of());
            new BlockItem(this);
        }
    }

    /**
     * orElseThrow fails the test at once when prepareCover finds no door at ORIGIN.
     */
    private static GarageDoorCoverRules.CoverTarget target(ServerLevel level, BlockState material)
    {
        return GarageDoorCoverRules.prepareCover(level, ORIGIN, material).orElseThrow();
    }

    /**
     * Every position of a cover target is a panel, so the cast holds; the entities are kept so
     * covers can be checked after each transaction.
     */
    private static List<GarageDoorPanelBlockEntity> panels(ServerLevel level, List<BlockPos> positions)
    {
        return positions.stream().map(pos -> (GarageDoorPanelBlockEntity) level.getBlockEntity(pos)).toList();
    }

    @Test
    void coverRulesAcceptSolidBlocksSlabsAndFrameableBlocks()
    {
        assertTrue(isBasicCoverCandidate(STONE));
        assertTrue(isBasicCoverCandidate(SLAB));
        // Each is refused while both tags are empty; the message names any block that gets
        // through.
        for (Block rejected : List.of(Blocks.AIR, Blocks.WATER, Blocks.CHEST, Blocks.GLASS, Blocks.REDSTONE_BLOCK, new FramedBlock()))
        {
            assertFalse(isBasicCoverCandidate(rejected.defaultBlockState()), rejected::toString);
        }
        try
        {
            // FRAMEABLE lets glass through despite its shape, and BLOCK_BLACKLIST refuses stone
            // although it is a solid cube, so the blacklist takes precedence over solidity.
            BuiltInRegistries.BLOCK.bindTag(FramedConstants.Tags.FRAMEABLE, Blocks.GLASS);
            BuiltInRegistries.BLOCK.bindTag(FramedConstants.Tags.BLOCK_BLACKLIST, Blocks.STONE);
            assertTrue(isBasicCoverCandidate(Blocks.GLASS.defaultBlockState()));
            assertFalse(isBasicCoverCandidate(STONE));
        }
        finally
        {
            // Binding with no blocks empties the tags again; the registry is shared by every test
            // in the run, so a tag left bound would change the rules for later tests.
            BuiltInRegistries.BLOCK.bindTag(FramedConstants.Tags.FRAMEABLE);
            BuiltInRegistries.BLOCK.bindTag(FramedConstants.Tags.BLOCK_BLACKLIST);
        }
    }

    @Test
    void prepareCoverTargetsOnlyAWholeConsistentDoor()
    {
        ServerLevel level = door(2, 2);
        GarageDoorCoverRules.CoverTarget target = target(level, STONE);
        // Two by two gives four panels.
        assertEquals(4, target.panels().size());
        // 3 items do not cover 4 panels in survival, while creative passes with 0 items.
        assertFalse(target.hasEnoughItems(3, false));
        assertTrue(target.hasEnoughItems(0, true));
        // One block below ORIGIN is the stone floor, not a panel, so there is no door to target.
        assertTrue(GarageDoorCoverRules.prepareCover(level, ORIGIN.below(), STONE).isEmpty());
        assertTrue(GarageDoorCoverRules.prepareCover(level, ORIGIN, Blocks.GLASS.defaultBlockState()).isEmpty());
        // Opening one of the four panels makes the door inconsistent, and prepareCover then
        // refuses the whole door rather than covering part of it.
        level.setBlock(new BlockPos(1, 2, 0), panel(Direction.SOUTH, true, 0), 2);
        assertTrue(GarageDoorCoverRules.prepareCover(level, ORIGIN, STONE).isEmpty());
    }

    @Test
    void transactionsChangeEveryPanelOrNone()
    {
        ServerLevel level = door(2, 2);
        GarageDoorCoverRules.CoverTarget stone = target(level, STONE);
        GarageDoorCoverRules.CoverTarget slab = target(level, SLAB);
        List<GarageDoorPanelBlockEntity> panels = panels(level, stone.panels());

        // The door is bare, so storing an unpaid stone cover succeeds; after that the door is
        // covered, so both store methods refuse the slab.
        assertTrue(GarageDoorCoverTransaction.storeUncovered(level, stone));
        assertFalse(GarageDoorCoverTransaction.storeUncovered(level, slab));
        assertFalse(GarageDoorCoverTransaction.storePaidUncovered(level, slab));
        // replacePaidFullyCovered accepts only paid covers and signals refusal with null, and the
        // stone covers were stored unpaid.
        assertNull(GarageDoorCoverTransaction.replacePaidFullyCovered(level, slab));
        // replaceFullyCovered swaps the unpaid stone for an unpaid slab on all four panels.
        assertTrue(GarageDoorCoverTransaction.replaceFullyCovered(level, slab));
        assertTrue(panels.stream().allMatch(panel -> SLAB.equals(panel.getCover()) && !panel.isPaidCover()));
        // A clear returns the removed covers, one per panel; a second clear finds nothing covered
        // and returns null.
        assertEquals(Collections.nCopies(4, SLAB), GarageDoorCoverTransaction.clearFullyCovered(level, stone.panels()));
        assertNull(GarageDoorCoverTransaction.clearFullyCovered(level, stone.panels()));

        assertTrue(GarageDoorCoverTransaction.storePaidUncovered(level, stone));
        // With paid covers the two replace methods swap roles: the unpaid one refuses, and the
        // paid one returns the four stone covers it took off while keeping the new slab paid.
        assertFalse(GarageDoorCoverTransaction.replaceFullyCovered(level, slab));
        assertEquals(Collections.nCopies(4, STONE), GarageDoorCoverTransaction.replacePaidFullyCovered(level, slab));
        assertTrue(panels.stream().allMatch(panel -> SLAB.equals(panel.getCover()) && panel.isPaidCover()));

        // one uncovered panel refuses the whole clear
        panels.getLast().setCover(null);
        assertNull(GarageDoorCoverTransaction.clearFullyCovered(level, stone.panels()));
        // The first panel keeps its slab, so the refused clear changed nothing.
        assertTrue(panels.getFirst().hasCover());
    }

    @Test
    void aWriteThatThrowsPartWayRollsEveryPanelBack()
    {
        BlockPos failing = new BlockPos(1, 2, 0);
        // A one-element array lets the anonymous level read a flag the test changes later; a plain
        // local would have to be effectively final.
        boolean[] fail = { false };
        ServerLevel level = new ServerLevel()
        {
            @Override
            public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags)
            {
                // Setting a cover sends a block update, as the entity tests check, so throwing
                // here makes the write to (1,2,0), one of the four panels, fail while the writes
                // to the others go through.
                if (fail[0] && pos.equals(failing))
                {
                    throw new IllegalStateException("client update failed");
                }
                super.sendBlockUpdated(pos, oldState, newState, flags);
            }
        };
        // The door is laid while fail is still false, so the panels are written normally.
        door(level, 2, 2, panel(Direction.SOUTH, false, 0));
        GarageDoorCoverRules.CoverTarget stone = target(level, STONE);
        List<GarageDoorPanelBlockEntity> panels = panels(level, stone.panels());
        fail[0] = true;
        // The store fails on one panel, and every panel ends without a cover, including any
        // written before the failure.
        assertFalse(GarageDoorCoverTransaction.storePaidUncovered(level, stone));
        assertTrue(panels.stream().noneMatch(GarageDoorPanelBlockEntity::hasCover));

        fail[0] = false;
        // Stored with the failure off, so the door starts covered and paid, and the clear that
        // fails next must leave all four stone covers and paid flags in place.
        GarageDoorCoverTransaction.storePaidUncovered(level, stone);
        fail[0] = true;
        assertNull(GarageDoorCoverTransaction.clearFullyCovered(level, stone.panels()));
        assertTrue(panels.stream().allMatch(panel -> STONE.equals(panel.getCover()) && panel.isPaidCover()));
    }

    @Test
    void onlyACompleteConsistentDoorPasses()
    {
        ServerLevel level = door(2, 2);
        List<BlockPos> all = target(level, STONE).panels();
        assertTrue(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, all));
        // Two or three of the four panels do not pass; the list must name every panel of the door.
        assertFalse(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, all.subList(0, 2)));
        assertFalse(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, all.subList(0, 3)));
        List<BlockPos> repeated = new ArrayList<>(all);
        // Four positions but only three distinct panels, with the first named twice.
        repeated.set(3, all.getFirst());
        assertFalse(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, repeated));
        // 257 positions along y 1, far more than this four-panel door holds.
        List<BlockPos> oversized = new ArrayList<>();
        for (int i = 0; i < 257; i++)
        {
            oversized.add(new BlockPos(i, 1, 0));
        }
        assertFalse(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, oversized));
        // One panel in style 3 breaks the door's consistency although every position is still a
        // panel.
        level.setBlock(new BlockPos(1, 2, 0), panel(Direction.SOUTH, false, 3), 2);
        assertFalse(GarageDoorCoverTransaction.isCompleteConsistentDoor(level, all));
    }
}
