/*
 * Decides whether a block state may be used as cover material. For a clicked garage door panel, it
 * gathers the connected door into a CoverTarget. prepareCover first screens the material and the
 * clicked block, then discovers the panels by matching style and open. Next it rechecks each panel
 * for load state, facing, style and open, and requires the door to pass the completeness check.
 * Any failure yields an empty Optional instead of an exception.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import io.github.lanrito.framedblocks.api.block.IFramedBlock;
import io.github.lanrito.framedblocks.api.util.FramedConstants;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class GarageDoorCoverRules
{
    private GarageDoorCoverRules() { }

    /**
     * Rejects air, anything with a fluid (so waterlogged states are excluded), blocks with no item
     * form, framed blocks, blacklisted blocks and block entities. Of the rest, it accepts full
     * solid-render blocks, any slab, or blocks tagged frameable.
     */
    public static boolean isBasicCoverCandidate(BlockState material)
    {
        Objects.requireNonNull(material, "material");
        if (material.isAir() || !material.getFluidState().isEmpty())
        {
            return false;
        }

        if (material.getBlock().asItem().getDefaultInstance().isEmpty()
                || material.getBlock() instanceof IFramedBlock
                || material.is(FramedConstants.Tags.BLOCK_BLACKLIST))
        {
            return false;
        }

        if (material.hasBlockEntity())
        {
            return false;
        }

        return material.isSolidRender()
                || material.getBlock() instanceof SlabBlock
                || material.is(FramedConstants.Tags.FRAMEABLE);
    }

    /**
     * The record guarantees a non-empty list of at most MAX_PANELS distinct positions and a
     * material that passes isBasicCoverCandidate. Invalid input throws IllegalArgumentException.
     */
    public record CoverTarget(List<BlockPos> panels, BlockState originalMaterial)
    {
        public CoverTarget
        {
            // The list is copied before validation, so later changes to the caller's list cannot
            // break these checks.
            panels = List.copyOf(panels);
            if (panels.isEmpty())
            {
                throw new IllegalArgumentException("Empty garage door assembly");
            }
            Objects.requireNonNull(originalMaterial, "originalMaterial");
            if (!GarageDoorCoverRules.isBasicCoverCandidate(originalMaterial))
            {
                throw new IllegalArgumentException("Unsupported garage cover material: " + originalMaterial);
            }
            if (panels.size() > GarageDoorAssembly.MAX_PANELS || panels.stream().distinct().count() != panels.size())
            {
                throw new IllegalArgumentException("Invalid garage door cover target");
            }
        }

        /**
         * One item per panel, so a door of 6 panels needs 6 items.
         */
        public int requiredItems()
        {
            return panels.size();
        }

        public boolean hasEnoughItems(int available, boolean creativeMode)
        {
            // Creative mode ignores the available count entirely.
            return creativeMode || available >= requiredItems();
        }
    }

    public static Optional<CoverTarget> prepareCover(
            ServerLevel level,
            BlockPos clicked,
            BlockState material)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(clicked, "clicked");
        // An unloaded clicked position returns empty rather than reading the level there.
        if (!isBasicCoverCandidate(material) || !level.hasChunkAt(clicked))
        {
            return Optional.empty();
        }

        BlockState first = level.getBlockState(clicked);
        if (!(first.getBlock() instanceof GarageDoorPanelBlock))
        {
            return Optional.empty();
        }

        List<BlockPos> panels;
        try
        {
            // The discovery predicate compares only style and open; facing is checked afterwards
            // in the loop below. An IllegalArgumentException from discovery is turned into an
            // empty result.
            panels = GarageDoorWorldAssembly.discover(level, clicked, (origin, candidate) ->
                    origin.getValue(GarageDoorPanelBlock.STYLE).equals(
                            candidate.getValue(GarageDoorPanelBlock.STYLE))
                    && origin.getValue(GarageDoorPanelBlock.OPEN).equals(
                            candidate.getValue(GarageDoorPanelBlock.OPEN)));
        }
        catch (IllegalArgumentException ex)
        {
            return Optional.empty();
        }
        if (panels.isEmpty())
        {
            return Optional.empty();
        }

        // Every discovered panel must be loaded, still be a panel, and have the same facing, style
        // and open values as the clicked block.
        for (BlockPos panel : panels)
        {
            if (!level.hasChunkAt(panel))
            {
                return Optional.empty();
            }
            BlockState state = level.getBlockState(panel);
            if (!(state.getBlock() instanceof GarageDoorPanelBlock)
                    || state.getValue(GarageDoorPanelBlock.FACING) != first.getValue(GarageDoorPanelBlock.FACING)
                    || state.getValue(GarageDoorPanelBlock.STYLE) != first.getValue(GarageDoorPanelBlock.STYLE)
                    || state.getValue(GarageDoorPanelBlock.OPEN) != first.getValue(GarageDoorPanelBlock.OPEN))
            {
                return Optional.empty();
            }
        }

        if (!GarageDoorCoverTransaction.isCompleteConsistentDoor(level, panels))
        {
            return Optional.empty();
        }

        // The CoverTarget constructor validates the material and panel list again, which enforces
        // the panel cap and uniqueness.
        return Optional.of(new CoverTarget(panels, preserveOriginalMaterial(material)));
    }

    public static BlockState preserveOriginalMaterial(BlockState material)
    {
        return Objects.requireNonNull(material, "material");
    }
}
