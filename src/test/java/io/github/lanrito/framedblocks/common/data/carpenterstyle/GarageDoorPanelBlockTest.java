/*
 * Tests the panel block's behaviour in a level. It covers placement and extending down to support,
 * refilling when the block below goes, breaking a column, and opening by hand and by redstone. It
 * also covers the chisel and hammer, covering with block items, drops, shapes and rotation. Each
 * test builds its own level, and JUnit's default lifecycle gives every test a new survival player
 * facing north.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import static io.github.lanrito.framedblocks.TestGame.door;
import static io.github.lanrito.framedblocks.TestGame.hit;
import static io.github.lanrito.framedblocks.TestGame.panel;
import static io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock.OPEN;
import static io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorPanelBlock.STYLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lanrito.framedblocks.TestGame;
import io.github.lanrito.framedblocks.common.FBContent;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;

import org.junit.jupiter.api.Test;

class GarageDoorPanelBlockTest
{
    private static final BlockPos SPOT = new BlockPos(0, 1, 0);
    /**
     * SPOT is at y 1, just above the floor; TOP is at y 3, the highest block of a three-high gap
     * under the lintel that underLintel puts at y 4.
     */
    private static final BlockPos TOP = new BlockPos(0, 3, 0);
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private final Player player = new Player(false, Direction.NORTH);

    /** Uses a panel item on the bottom face of the block above pos, as a player does. */
    private InteractionResult place(ServerLevel level, Player by, BlockPos pos, ItemStack stack)
    {
        return FBContent.ITEM_GARAGE_DOOR_PANEL.value().place(
                new BlockPlaceContext(level, by, stack, new BlockHitResult(pos.above(), Direction.DOWN)));
    }

    private InteractionResult place(ServerLevel level, BlockPos pos)
    {
        // A stack of one panel item.
        return place(level, player, pos, new ItemStack(FBContent.ITEM_GARAGE_DOOR_PANEL.value()));
    }

    /** Stone over TOP, and a stone floor at y 0 when floored. */
    private static ServerLevel underLintel(ServerLevel level, boolean floored)
    {
        if (floored)
        {
            // Width 0 lays no panels, only floor at x -1 and 0.
            door(level, 0, 0, STONE);
        }
        // The lintel at y 4 gives TOP a sturdy block above it.
        level.setBlock(TOP.above(), STONE, 2);
        return level;
    }

    private static BlockState at(ServerLevel level, int x, int y)
    {
        return level.getBlockState(new BlockPos(x, y, 0));
    }

    private static GarageDoorPanelBlockEntity entity(ServerLevel level, BlockPos pos)
    {
        return (GarageDoorPanelBlockEntity) level.getBlockEntity(pos);
    }

    private InteractionResult use(ServerLevel level, ItemStack stack)
    {
        // Always the south face of SPOT with the item in the main hand.
        return level.getBlockState(SPOT).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit(SPOT));
    }

    @Test
    void lonePanelFacesThePlayerAndExtendsDownToTheFloor()
    {
        ServerLevel level = underLintel(new ServerLevel(), true);
        ItemStack stack = new ItemStack(FBContent.ITEM_GARAGE_DOOR_PANEL.value(), 5);
        // The item is used at TOP, and the panel extends down through y 2 and 1 to the floor.
        assertEquals(InteractionResult.SUCCESS, place(level, player, TOP, stack));
        for (int y = 1; y <= 3; y++)
        {
            // A player facing north gets a closed panel facing south in style 0.
            assertEquals(panel(Direction.SOUTH, false, 0), at(level, 0, y));
        }
        // One item for the three blocks filled.
        assertEquals(4, stack.getCount());
    }

    @Test
    void panelTakesFacingAndStyleFromItsNeighbour()
    {
        ServerLevel level = door(new ServerLevel(), 1, 1, panel(Direction.SOUTH, false, 3));
        // The player faces east, yet the new panel copies facing SOUTH and style 3 from the panel
        // at x 0.
        assertEquals(InteractionResult.SUCCESS, place(level, new Player(false, Direction.EAST), new BlockPos(1, 1, 0),
                new ItemStack(FBContent.ITEM_GARAGE_DOOR_PANEL.value())));
        assertEquals(panel(Direction.SOUTH, false, 3), at(level, 1, 1));
    }

    @Test
    void placementIsRefusedOrOpenedByItsSurroundings()
    {
        // no sturdy block above a lone panel
        ServerLevel level = door(new ServerLevel(), 0, 0, STONE);
        // Nothing is at y 2 above SPOT, so placement fails without writing anything.
        assertEquals(InteractionResult.FAIL, place(level, SPOT));
        assertTrue(level.getBlockState(SPOT).isAir());
        // neighbours that disagree on facing
        level.setBlock(new BlockPos(-1, 1, 0), panel(Direction.SOUTH, false, 0), 2);
        level.setBlock(new BlockPos(1, 1, 0), panel(Direction.NORTH, false, 0), 2);
        assertEquals(InteractionResult.FAIL, place(level, SPOT));
        // same facing, other style
        level.setBlock(new BlockPos(1, 1, 0), panel(Direction.SOUTH, false, 2), 2);
        assertEquals(InteractionResult.FAIL, place(level, SPOT));
        // same style, other open state: refused unpowered, placed open when powered
        level.setBlock(new BlockPos(1, 1, 0), panel(Direction.SOUTH, true, 0), 2);
        assertEquals(InteractionResult.FAIL, place(level, SPOT));
        // A redstone block south of SPOT, placed with flag 2 so the existing panels hear nothing
        // of it; the new placement finds the power itself and is placed open, now matching the
        // open neighbour at x 1.
        level.setBlock(new BlockPos(0, 1, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 2);
        assertEquals(InteractionResult.SUCCESS, place(level, SPOT));
        assertTrue(level.getBlockState(SPOT).getValue(OPEN));
    }

    @Test
    void poweredLonePanelIsPlacedOpen()
    {
        ServerLevel level = door(new ServerLevel(), 0, 0, STONE);
        // Stone directly above SPOT supports the lone panel, and the redstone block beside it
        // powers it.
        level.setBlock(new BlockPos(0, 2, 0), STONE, 2);
        level.setBlock(new BlockPos(1, 1, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 2);
        assertEquals(InteractionResult.SUCCESS, place(level, SPOT));
        assertTrue(level.getBlockState(SPOT).getValue(OPEN));
    }

    @Test
    void extensionIsAllOrNothing()
    {
        // an unloaded position in the gap
        ServerLevel unloaded = underLintel(new ServerLevel(), true);
        // With SPOT unloaded the gap cannot be filled down to the floor, so the middle of the gap
        // stays air.
        unloaded.unload(SPOT);
        place(unloaded, TOP);
        assertTrue(at(unloaded, 0, 2).isAir());
        // a panel of another state beside the gap
        ServerLevel beside = underLintel(new ServerLevel(), true);
        // (1,2,0) holds a style-2 panel, which the new style-0 panel does not match.
        beside.setBlock(new BlockPos(1, 2, 0), panel(Direction.SOUTH, false, 2), 2);
        place(beside, TOP);
        assertTrue(at(beside, 0, 2).isAir());
        // a panel of another state in the gap
        ServerLevel below = underLintel(new ServerLevel(), true);
        below.setBlock(SPOT, panel(Direction.SOUTH, false, 2), 2);
        place(below, TOP);
        assertTrue(at(below, 0, 2).isAir());
        // no support within 32 blocks
        ServerLevel floating = underLintel(new ServerLevel(), false);
        place(floating, TOP);
        assertTrue(at(floating, 0, 2).isAir());
        // a failed write takes back the panels already written
        ServerLevel failing = underLintel(new ServerLevel()
        {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags)
            {
                // Refuses only the middle of the gap; because of the short-circuit, the write
                // never reaches the level there.
                return !pos.equals(new BlockPos(0, 2, 0)) && super.setBlock(pos, state, flags);
            }
        }, true);
        place(failing, TOP);
        // SPOT is air although only y 2 was refused, while TOP keeps the panel the item placed.
        assertTrue(failing.getBlockState(SPOT).isAir());
        assertTrue(failing.getBlockState(TOP).is(TestGame.block()));
    }

    @Test
    void panelRefillsWhenTheBlockBelowTurnsToAir()
    {
        ServerLevel level = door(1, 2);
        // Stone at y -2 gives the refill a place to stop.
        level.setBlock(new BlockPos(0, -2, 0), STONE, 2);
        level.removeBlock(new BlockPos(0, 0, 0), false);
        // The panel at y 1 fills down through y 0 and -1 and stops on the stone at y -2.
        assertEquals(panel(Direction.SOUTH, false, 0), at(level, 0, 0));
        assertEquals(panel(Direction.SOUTH, false, 0), at(level, 0, -1));
    }

    @Test
    void breakingRemovesTheMatchingColumn()
    {
        ServerLevel level = door(2, 3);
        // A style-2 panel on top of the column differs from the style-0 door, so it is not part of
        // the column that breaks.
        level.setBlock(new BlockPos(0, 4, 0), panel(Direction.SOUTH, false, 2), 2);
        entity(level, TOP).setCover(STONE, true);
        level.destroyBlock(new BlockPos(0, 2, 0), true);
        // every panel of the column drops itself, and the paid cover above comes back too
        assertEquals(List.of("1 framedblocks:garage_door_panel", "1 framedblocks:garage_door_panel",
                        "1 minecraft:stone", "1 framedblocks:garage_door_panel"),
                level.getDroppedItems().stream().map(Object::toString).toList());
        // The whole left column is gone, and the right column is untouched.
        for (int y = 1; y <= 3; y++)
        {
            assertTrue(at(level, 0, y).isAir());
            assertTrue(at(level, 1, y).is(TestGame.block()));
        }
        assertTrue(at(level, 0, 4).is(TestGame.block()));
    }

    @Test
    void handTogglesTheWholeDoor()
    {
        ServerLevel level = door(2, 3);
        // Clicking SPOT opens every panel, including (1,3) at the far corner, with one open sound
        // for the whole door.
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(SPOT).useWithoutItem(level, player, hit(SPOT)));
        assertTrue(at(level, 1, 3).getValue(OPEN));
        assertEquals(List.of(SoundEvents.IRON_DOOR_OPEN), level.getPlayedSounds());
        // a non-block item acts as an empty hand
        assertEquals(InteractionResult.SUCCESS, use(level, new ItemStack(Items.STICK)));
        assertFalse(at(level, 1, 3).getValue(OPEN));
        assertEquals(SoundEvents.IRON_DOOR_CLOSE, level.getPlayedSounds().getLast());
    }

    @Test
    void handIsRefusedWhilePoweredAndClaimedInIronMode()
    {
        ServerLevel level = door(2, 2);
        // Iron mode on one panel is enough: the hand is claimed with SUCCESS, but the door stays
        // shut.
        entity(level, SPOT).setIronMode(true);
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(SPOT).useWithoutItem(level, player, hit(SPOT)));
        assertFalse(at(level, 1, 2).getValue(OPEN));
        entity(level, SPOT).setIronMode(false);
        // Flag 2 sends no neighbour update, so the powered door stays closed, and the hand is then
        // refused with PASS and cannot open it either.
        level.setBlock(new BlockPos(1, 2, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 2);
        assertEquals(InteractionResult.PASS, level.getBlockState(SPOT).useWithoutItem(level, player, hit(SPOT)));
        assertFalse(at(level, 0, 1).getValue(OPEN));
    }

    @Test
    void redstoneBesideAPanelOpensTheDoor()
    {
        ServerLevel level = door(2, 2);
        // Flag 3 notifies the neighbours, so the panel at (0,2,0) sees the power, and the whole
        // door opens, far column included, with a single sound.
        level.setBlock(new BlockPos(-1, 2, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        for (BlockPos pos : List.of(SPOT, new BlockPos(1, 2, 0)))
        {
            assertTrue(level.getBlockState(pos).getValue(OPEN));
        }
        assertEquals(List.of(SoundEvents.IRON_DOOR_OPEN), level.getPlayedSounds());
    }

    @Test
    void chiselCyclesTheStyleBackwards()
    {
        ServerLevel level = door(2, 2);
        // Style 0 steps back to 6, and cycleAssemblyStyle steps forward from 6 round to 0; the far
        // column is checked to show that the whole door changes.
        assertEquals(InteractionResult.SUCCESS, use(level, new ItemStack(FBContent.ITEM_CARPENTERS_CHISEL.value())));
        assertEquals(6, at(level, 1, 2).getValue(STYLE));
        assertTrue(GarageDoorPanelBlock.cycleAssemblyStyle(level, SPOT));
        assertEquals(0, at(level, 1, 2).getValue(STYLE));
    }

    @Test
    void sneakingHammerSwitchesIronModeForTheDoor()
    {
        ServerLevel level = door(2, 1);
        ItemStack hammer = new ItemStack(FBContent.ITEM_FRAMED_HAMMER.value());
        // Without sneaking, the hammer use is claimed but iron mode is unchanged.
        assertEquals(InteractionResult.SUCCESS, use(level, hammer));
        assertFalse(entity(level, SPOT).isIronMode());
        player.setShiftKeyDown(true);
        use(level, hammer);
        // Sneaking switches iron mode for the whole door, seen here on the other panel, and each
        // switch tells the player the new state.
        assertTrue(entity(level, new BlockPos(1, 1, 0)).isIronMode());
        use(level, hammer);
        assertFalse(entity(level, new BlockPos(1, 1, 0)).isIronMode());
        assertEquals(List.of("Garage Door Iron Mode: ON", "Garage Door Iron Mode: OFF"),
                player.getMessages().stream().map(message -> message.getString()).toList());
    }

    @Test
    void blockItemCoversThePanelAndSurvivalPaysForIt()
    {
        ServerLevel level = door(1, 1);
        ItemStack stone = new ItemStack(Items.STONE, 64);
        // Glass is not a cover candidate, so the use is passed.
        assertEquals(InteractionResult.PASS, use(level, new ItemStack(Items.GLASS)));
        assertEquals(InteractionResult.SUCCESS, use(level, stone));
        // an existing cover is kept and no item is used
        ItemStack slab = new ItemStack(Items.OAK_SLAB);
        // The panel is already covered: the slab use still reports SUCCESS but takes no slab and
        // keeps the stone.
        assertEquals(InteractionResult.SUCCESS, use(level, slab));
        // The stone cover took one item for the single panel, 64 down to 63.
        assertEquals(63, stone.getCount());
        assertEquals(1, slab.getCount());
        assertEquals(STONE, entity(level, SPOT).getCover());
        assertTrue(entity(level, SPOT).isPaidCover());
    }

    @Test
    void creativeCoverIsFreeAndUnpaid()
    {
        ServerLevel level = door(1, 1);
        ItemStack stone = new ItemStack(Items.STONE, 64);
        // A creative player, with the first constructor argument true.
        level.getBlockState(SPOT).useItemOn(stone, level, new Player(true, Direction.NORTH), InteractionHand.MAIN_HAND, hit(SPOT));
        assertEquals(64, stone.getCount());
        assertEquals(STONE, entity(level, SPOT).getCover());
        assertFalse(entity(level, SPOT).isPaidCover());
    }

    @Test
    void sneakingEmptyHandTellsTheCover()
    {
        ServerLevel level = door(1, 1);
        player.setShiftKeyDown(true);
        // The first sneaking click, on a bare panel, reports no cover; the second comes after
        // setCover.
        level.getBlockState(SPOT).useWithoutItem(level, player, hit(SPOT));
        entity(level, SPOT).setCover(STONE);
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(SPOT).useWithoutItem(level, player, hit(SPOT)));
        assertEquals(List.of("This panel has no cover", "Cover: Stone"),
                player.getMessages().stream().map(message -> message.getString()).toList());
        // Sneaking clicks only report and never toggle the door.
        assertFalse(at(level, 0, 1).getValue(OPEN));
    }

    @Test
    void brokenPanelDropsItselfAndOnlyAPaidCover()
    {
        ServerLevel level = door(2, 1);
        // Both panels get stone, but only the first is paid.
        entity(level, SPOT).setCover(STONE, true);
        entity(level, new BlockPos(1, 1, 0)).setCover(STONE, false);
        level.destroyBlock(SPOT, true);
        level.destroyBlock(new BlockPos(1, 1, 0), true);
        // Each panel drops itself, and only the paid one also drops its stone.
        assertEquals(List.of("1 framedblocks:garage_door_panel", "1 minecraft:stone", "1 framedblocks:garage_door_panel"),
                level.getDroppedItems().stream().map(Object::toString).toList());
    }

    @Test
    void shapesFollowTheState()
    {
        ServerLevel level = door(new ServerLevel(), 1, 2, panel(Direction.SOUTH, true, 0));
        CollisionContext context = CollisionContext.empty();
        BlockPos top = new BlockPos(0, 2, 0);
        // Block.box takes sixteenths of a block: the open top panel is a strip from 8 to 16 high
        // and 13 to 15 deep, while the open bottom panel has no shape at all.
        assertEquals(Block.box(0, 8, 13, 16, 16, 15), level.getBlockState(top).getShape(level, top, context));
        assertEquals(Shapes.empty(), level.getBlockState(SPOT).getShape(level, SPOT, context));
        // An open panel has no collision even where it has an outline.
        assertEquals(Shapes.empty(), level.getBlockState(top).getCollisionShape(level, top, context));
        BlockState template = panel(Direction.WEST, true, 0).setValue(GarageDoorPanelBlock.RENDER_TEMPLATE, true);
        // RENDER_TEMPLATE gives an open west-facing panel a full 16-high outline from x 1 to 3.
        assertEquals(Block.box(1, 0, 0, 3, 16, 16), template.getShape(level, SPOT, context));
        BlockState closed = panel(Direction.EAST, false, 0);
        // A closed east-facing panel collides as a wall 2 thick, at x 13 to 15.
        assertEquals(Block.box(13, 0, 0, 15, 16, 16), closed.getCollisionShape(level, SPOT, context));
        // A closed north-facing panel in style 1 fills z 0 to 2.
        assertEquals(Block.box(0, 0, 0, 16, 16, 2), panel(Direction.NORTH, false, 1).getShape(level, SPOT, context));
    }

    @Test
    void rotateAndMirrorTurnTheFacing()
    {
        BlockState north = panel(Direction.NORTH, true, 4);
        // Rotation and mirroring change only the facing, and open and style stay as they were;
        // FRONT_BACK leaves north unchanged.
        assertEquals(panel(Direction.EAST, true, 4), north.rotate(Rotation.CLOCKWISE_90));
        assertEquals(panel(Direction.SOUTH, true, 4), north.mirror(Mirror.LEFT_RIGHT));
        assertEquals(north, north.mirror(Mirror.FRONT_BACK));
    }
}
