/*
 * Makes all-or-nothing cover changes across every panel of one garage door in a server level. Each
 * public method first checks the position list (non-empty, at most GarageDoorAssembly.MAX_PANELS,
 * no duplicates). It then checks that isConsistentDoor sees exactly one uniform door, and
 * snapshots each panel block entity's cover and paid flag before anything is written. The write
 * loop changes every panel, and if any setCover throws a RuntimeException, every snapshot is
 * written back and the call reports false or null. The list-returning methods hand back the
 * replaced covers in the same order as the positions.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class GarageDoorCoverTransaction
{
    private GarageDoorCoverTransaction() { }

    /**
     * True only when the positions are a non-empty, duplicate-free list within the panel limit and
     * make up one whole door of matching panels. storePaidUncovered and replacePaidFullyCovered
     * use this as their whole precheck.
     */
    public static boolean isCompleteConsistentDoor(ServerLevel level, List<BlockPos> positions)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(positions, "positions");
        // Empty lists, more than MAX_PANELS panels and duplicate positions are rejected before the
        // world is read. A duplicate would be snapshotted and changed twice.
        if (positions.isEmpty() || positions.size() > GarageDoorAssembly.MAX_PANELS
                || positions.stream().distinct().count() != positions.size())
        {
            return false;
        }
        return isConsistentDoor(level, positions);
    }

    /**
     * Removes the cover from every panel of a door whose panels all carry one, paid or not, and
     * returns the removed covers in position order. Returns null when a check fails, which happens
     * before any panel is touched, or when a write throws.
     */
    public static @Nullable List<BlockState> clearFullyCovered(ServerLevel level, List<BlockPos> positions)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(positions, "positions");
        if (positions.isEmpty() || positions.size() > GarageDoorAssembly.MAX_PANELS
                || positions.stream().distinct().count() != positions.size())
        {
            return null;
        }
        if (!isConsistentDoor(level, positions))
        {
            return null;
        }

        // The snapshot keeps the entity itself, so the write and rollback loops reuse it without a
        // second lookup, along with the cover and paid flag needed to restore it.
        record Previous(GarageDoorPanelBlockEntity entity, @Nullable BlockState cover, boolean paid) {}
        List<Previous> previous = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            // Every panel is checked and snapshotted before the first write, so a failure here
            // needs no rollback.
            if (!level.hasChunkAt(pos))
            {
                return null;
            }
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof GarageDoorPanelBlockEntity panel)
                    || !(level.getBlockState(pos).getBlock() instanceof GarageDoorPanelBlock)
                    || !panel.hasCover())
            {
                return null;
            }
            previous.add(new Previous(panel, panel.getCover(), panel.isPaidCover()));
        }

        // A throw partway through leaves some panels already cleared, which the catch below
        // undoes.
        try
        {
            for (Previous entry : previous)
            {
                entry.entity().setCover(null);
            }
            // The result lines up index for index with positions; e.g. positions [a, b] holding
            // covers [c1, c2] return [c1, c2].
            return previous.stream().map(Previous::cover).toList();
        }
        catch (RuntimeException ex)
        {
            // Restores every snapshot, including panels not yet written, which just get their
            // current values back. Each restore has its own try, so one failing panel does not
            // stop the rest.
            for (Previous entry : previous)
            {
                try
                {
                    entry.entity().setCover(entry.cover(), entry.paid());
                }
                catch (RuntimeException ignored) { }
            }
            return null;
        }
    }

    /**
     * Rejects materials that GarageDoorCoverRules.isBasicCoverCandidate refuses. Then it puts
     * target.originalMaterial() on every panel through the one-argument setCover, but only when
     * all panels are covered and none of the covers is paid.
     */
    public static boolean replaceFullyCovered(ServerLevel level, GarageDoorCoverRules.CoverTarget target)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(target, "target");
        if (!GarageDoorCoverRules.isBasicCoverCandidate(target.originalMaterial()))
        {
            return false;
        }
        List<BlockPos> positions = target.panels();
        if (positions.isEmpty() || positions.size() > GarageDoorAssembly.MAX_PANELS
                || positions.stream().distinct().count() != positions.size())
        {
            return false;
        }
        if (!isConsistentDoor(level, positions))
        {
            return false;
        }

        record Previous(GarageDoorPanelBlockEntity entity, @Nullable BlockState cover, boolean paid) {}
        List<Previous> previous = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            if (!level.hasChunkAt(pos))
            {
                return false;
            }
            BlockEntity entity = level.getBlockEntity(pos);
            if (!(entity instanceof GarageDoorPanelBlockEntity panel)
                    || !(level.getBlockState(pos).getBlock() instanceof GarageDoorPanelBlock)
                    || !panel.hasCover() || panel.isPaidCover())
            {
                return false;
            }
            previous.add(new Previous(panel, panel.getCover(), panel.isPaidCover()));
        }

        try
        {
            for (Previous entry : previous)
            {
                entry.entity().setCover(target.originalMaterial());
            }
            return true;
        }
        catch (RuntimeException ex)
        {
            for (Previous entry : previous)
            {
                try
                {
                    entry.entity().setCover(entry.cover(), entry.paid());
                }
                catch (RuntimeException ignored) { }
            }
            return false;
        }
    }

    /**
     * Writes the target material as a paid cover onto every panel of a door that has no covers at
     * all. isCompleteConsistentDoor has already confirmed that each position is loaded and holds a
     * panel block, so only the entity and its empty cover are checked here.
     */
    public static boolean storePaidUncovered(ServerLevel level, GarageDoorCoverRules.CoverTarget target)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(target, "target");
        List<BlockPos> positions = target.panels();
        if (!isCompleteConsistentDoor(level, positions))
        {
            return false;
        }

        record Previous(GarageDoorPanelBlockEntity entity, @Nullable BlockState cover, boolean paid) {}
        List<Previous> previous = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            BlockEntity entity = level.getBlockEntity(pos);
            if (!(entity instanceof GarageDoorPanelBlockEntity panel) || panel.hasCover())
            {
                return false;
            }
            // The snapshot is fixed to no cover and unpaid, matching the hasCover check above, so
            // rollback leaves the panel uncovered again.
            previous.add(new Previous(panel, null, false));
        }

        try
        {
            for (Previous entry : previous)
            {
                entry.entity().setCover(target.originalMaterial(), true);
            }
            return true;
        }
        catch (RuntimeException ex)
        {
            for (Previous entry : previous)
            {
                try
                {
                    entry.entity().setCover(entry.cover(), entry.paid());
                }
                catch (RuntimeException ignored) { }
            }
            return false;
        }
    }

    /**
     * Swaps the material on a door whose panels all hold paid covers and keeps them marked paid.
     * Returns the old covers in position order, or null on a failed check or a write that throws.
     */
    public static @Nullable List<BlockState> replacePaidFullyCovered(
            ServerLevel level,
            GarageDoorCoverRules.CoverTarget target
    )
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(target, "target");
        if (!GarageDoorCoverRules.isBasicCoverCandidate(target.originalMaterial()))
        {
            return null;
        }
        List<BlockPos> positions = target.panels();
        if (!isCompleteConsistentDoor(level, positions))
        {
            return null;
        }

        record Previous(GarageDoorPanelBlockEntity entity, @Nullable BlockState cover, boolean paid) {}
        List<Previous> previous = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            BlockEntity entity = level.getBlockEntity(pos);
            if (!(entity instanceof GarageDoorPanelBlockEntity panel)
                    || !panel.hasCover() || !panel.isPaidCover())
            {
                return null;
            }
            // Paid is stored as true directly because the check above required isPaidCover.
            previous.add(new Previous(panel, panel.getCover(), true));
        }

        try
        {
            for (Previous entry : previous)
            {
                entry.entity().setCover(target.originalMaterial(), true);
            }
            return previous.stream().map(Previous::cover).toList();
        }
        catch (RuntimeException ex)
        {
            for (Previous entry : previous)
            {
                try
                {
                    entry.entity().setCover(entry.cover(), entry.paid());
                }
                catch (RuntimeException ignored) { }
            }
            return null;
        }
    }

    /**
     * Covers every panel of a fully uncovered door with the target material through the
     * one-argument setCover. It applies the same basic-material and list checks as
     * replaceFullyCovered.
     */
    public static boolean storeUncovered(ServerLevel level, GarageDoorCoverRules.CoverTarget target)
    {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(target, "target");
        if (!GarageDoorCoverRules.isBasicCoverCandidate(target.originalMaterial()))
        {
            return false;
        }
        List<BlockPos> positions = target.panels();
        if (positions.isEmpty() || positions.size() > GarageDoorAssembly.MAX_PANELS
                || positions.stream().distinct().count() != positions.size())
        {
            return false;
        }
        if (!isConsistentDoor(level, positions))
        {
            return false;
        }

        record Previous(GarageDoorPanelBlockEntity entity, @Nullable BlockState cover, boolean paid) {}
        List<Previous> previous = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            if (!level.hasChunkAt(pos))
            {
                return false;
            }
            BlockEntity entity = level.getBlockEntity(pos);
            if (!(entity instanceof GarageDoorPanelBlockEntity panel)
                    || !(level.getBlockState(pos).getBlock() instanceof GarageDoorPanelBlock)
                    || panel.hasCover())
            {
                return false;
            }
            // The snapshot reads the live cover and paid flag, which is exactly what rollback
            // writes back.
            previous.add(new Previous(panel, panel.getCover(), panel.isPaidCover()));
        }

        try
        {
            for (Previous entry : previous)
            {
                entry.entity().setCover(target.originalMaterial());
            }
            return true;
        }
        catch (RuntimeException ex)
        {
            for (Previous entry : previous)
            {
                try
                {
                    entry.entity().setCover(entry.cover(), entry.paid());
                }
                catch (RuntimeException ignored) { }
            }
            return false;
        }
    }

    /**
     * Decides whether the positions form exactly one door. They must all lie in one vertical
     * plane, form a footprint that isSolidRectangle accepts, equal the group
     * GarageDoorWorldAssembly.discover finds from the first position, and share block, facing,
     * style and open state. The public callers rule out duplicates before calling it.
     */
    private static boolean isConsistentDoor(ServerLevel level, List<BlockPos> positions)
    {
        if (positions.isEmpty() || !level.hasChunkAt(positions.getFirst()))
        {
            return false;
        }
        BlockState first = level.getBlockState(positions.getFirst());
        if (!(first.getBlock() instanceof GarageDoorPanelBlock))
        {
            return false;
        }
        // A panel facing along Z spans the door's width on X, so Z is the fixed depth. For
        // example, facing north at (10,64,5), every position needs Z 5 and contributes the panel
        // (X, Y). Facing along X swaps the roles of X and Z.
        boolean widthAlongX = first.getValue(GarageDoorPanelBlock.FACING).getAxis()
                == Direction.Axis.Z;
        int fixedDepth = widthAlongX ? positions.getFirst().getZ() : positions.getFirst().getX();
        List<GarageDoorAssembly.Panel> footprint = new ArrayList<>(positions.size());
        for (BlockPos pos : positions)
        {
            if ((widthAlongX ? pos.getZ() : pos.getX()) != fixedDepth)
            {
                return false;
            }
            int width = widthAlongX ? pos.getX() : pos.getZ();
            footprint.add(new GarageDoorAssembly.Panel(width, pos.getY()));
        }
        if (!GarageDoorAssembly.isSolidRectangle(footprint))
        {
            return false;
        }
        List<BlockPos> connected;
        try
        {
            // The always-true filter lets discover follow every neighbour it would visit. An
            // IllegalArgumentException from it counts as no door.
            connected = GarageDoorWorldAssembly.discover(
                    level,
                    positions.getFirst(),
                    (origin, candidate) -> true
            );
        }
        catch (IllegalArgumentException ex)
        {
            return false;
        }
        // The discovered group must match exactly, so a list naming only part of a larger
        // connected group is rejected.
        if (connected.size() != positions.size() || !new HashSet<>(connected).equals(new HashSet<>(positions)))
        {
            return false;
        }
        // Only the first state has been checked so far, so every position is reread. Any
        // difference in block, FACING, STYLE or OPEN rejects the door.
        for (BlockPos pos : positions)
        {
            if (!level.hasChunkAt(pos) || !sameDoorState(first, level.getBlockState(pos)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The instanceof and same-block checks run first, so the FACING, STYLE and OPEN reads happen
     * only on panel states.
     */
    private static boolean sameDoorState(BlockState first, BlockState candidate)
    {
        return first.getBlock() instanceof GarageDoorPanelBlock
                && candidate.is(first.getBlock())
                && candidate.getValue(GarageDoorPanelBlock.FACING) == first.getValue(GarageDoorPanelBlock.FACING)
                && candidate.getValue(GarageDoorPanelBlock.STYLE).equals(first.getValue(GarageDoorPanelBlock.STYLE))
                && candidate.getValue(GarageDoorPanelBlock.OPEN).equals(first.getValue(GarageDoorPanelBlock.OPEN));
    }
}
