/*
 * Tests a panel's block entity on its own: saving and loading its cover, paid flag and iron mode,
 * dropping saved data that breaks the cover rules, and sending changes to a client level. JUnit
 * makes a new instance for each test, so each test gets a fresh one-by-one door, and the field
 * panel is that door's only panel, at (0,1,0).
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import static io.github.lanrito.framedblocks.TestGame.door;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class GarageDoorPanelBlockEntityTest
{
    private static final BlockPos POS = new BlockPos(0, 1, 0);
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private final ServerLevel level = door(1, 1);
    private final GarageDoorPanelBlockEntity panel = (GarageDoorPanelBlockEntity) level.getBlockEntity(POS);

    /**
     * Builds a second entity at the same spot and fills it from the tag, the way saved data is
     * read back, so the result holds only what the tag carried over.
     */
    private GarageDoorPanelBlockEntity load(CompoundTag tag)
    {
        GarageDoorPanelBlockEntity loaded = new GarageDoorPanelBlockEntity(POS, level.getBlockState(POS));
        loaded.loadWithComponents(new TagValueInput(ProblemReporter.DISCARDING, tag));
        return loaded;
    }

    @Test
    void coverPaidFlagAndIronModeAreSavedAndLoaded()
    {
        panel.setCover(STONE, true);
        panel.setIronMode(true);
        GarageDoorPanelBlockEntity loaded = load(panel.saveWithoutMetadata(level.registryAccess()));
        assertEquals(STONE, loaded.getCover());
        assertTrue(loaded.isPaidCover());
        assertTrue(loaded.isIronMode());
    }

    @Test
    void loadDropsACoverThatFailsTheRulesAndAPaidFlagWithoutCover()
    {
        TagValueOutput glass = new TagValueOutput(ProblemReporter.DISCARDING, NbtOps.INSTANCE, new CompoundTag());
        // Glass is written straight into the tag under garage_cover and garage_cover_paid,
        // bypassing the setter, so only loading can reject it.
        glass.store("garage_cover", BlockState.CODEC, Blocks.GLASS.defaultBlockState());
        glass.putBoolean("garage_cover_paid", true);
        GarageDoorPanelBlockEntity loaded = load(glass.buildResult());
        // Glass fails the cover rules, so the loaded panel has no cover, and the paid flag is
        // dropped along with it.
        assertNull(loaded.getCover());
        assertFalse(loaded.isPaidCover());
        // Clearing the cover with paid set to true still leaves the panel unpaid.
        panel.setCover(null, true);
        assertFalse(panel.isPaidCover());
    }

    @Test
    void changesReachTheClientWhichRedrawsOnlyForACover()
    {
        Level client = new Level();
        // A separate client level; setting the same state there gives it its own panel entity to
        // receive updates.
        client.setBlock(POS, level.getBlockState(POS), 2);
        GarageDoorPanelBlockEntity clientPanel = (GarageDoorPanelBlockEntity) client.getBlockEntity(POS);
        // Both update lists are emptied so that only the updates caused by the changes below are
        // counted.
        client.getSentBlockUpdates().clear();
        level.getSentBlockUpdates().clear();

        panel.setCover(STONE, true);
        // One cover change sends exactly one block update, for POS.
        assertEquals(List.of(POS), level.getSentBlockUpdates());
        panel.getUpdatePacket().handle(client, new Connection());
        assertEquals(STONE, clientPanel.getCover());
        assertTrue(clientPanel.isPaidCover());
        // Applying the packet on the client copies the cover and paid flag and records one block
        // update there, which redraws the panel.
        assertEquals(List.of(POS), client.getSentBlockUpdates());

        panel.setIronMode(true);
        clientPanel.handleUpdateTag(new TagValueInput(ProblemReporter.DISCARDING, panel.getUpdateTag(level.registryAccess())));
        assertTrue(clientPanel.isIronMode());
        // Iron mode reaches the client through the update tag, but the client's list still holds
        // only the earlier update, so no redraw follows.
        assertEquals(List.of(POS), client.getSentBlockUpdates());
    }
}
