/*
 * Maps the pure panel grid of GarageDoorAssembly onto world positions and performs whole-door
 * edits. discover seeds the model with panel (0, 0) at the origin. It accepts neighbours that are
 * loaded, inside the build height, the same block with the same horizontal facing, and accepted by
 * the caller's predicate. toWorld places panels along the facing's clockwise direction and upward.
 * inspectLayout reduces a component to a WorldLayout rectangle, which syncRedstone scans for
 * power. Each mutator discovers, requires the result to be the entire door, and validates every
 * panel before writing with UPDATE_CLIENTS. If a write fails, it undoes earlier writes newest
 * first.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * World-aware adapter over the pure garage-door assembly model.
 *
 * <p>The helper does not own the compatibility predicate: callers must decide which blocks can be part of
 * one assembly.
 */
public final class GarageDoorWorldAssembly {
    private GarageDoorWorldAssembly() {}

    /**
     * Returns an empty list when the origin's chunk is unloaded or the origin has no horizontal
     * facing. Exceptions from GarageDoorAssembly.discover propagate; the callers in this class
     * catch IllegalArgumentException.
     */
    public static List<BlockPos> discover(Level level, BlockPos origin, BiPredicate<BlockState, BlockState> compatible) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(compatible, "compatible");

        // Checked first so no block state is read from an unloaded chunk.
        if (!level.hasChunkAt(origin)) {
            return List.of();
        }
        BlockState first = level.getBlockState(origin);
        if (!first.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return List.of();
        }
        Direction facing = first.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // Width runs clockwise from the facing. Example: facing north gives east, so panel (2, 1)
        // lands at origin.east(2).above(1).
        Direction widthAxis = facing.getClockWise();
        GarageDoorAssembly.Panel seed = new GarageDoorAssembly.Panel(0, 0);
        List<GarageDoorAssembly.Panel> panels = GarageDoorAssembly.discover(seed, panel -> {
            BlockPos pos = toWorld(origin, widthAxis, panel);
            // A cell above or below the world, or in an unloaded chunk, counts as not part of the
            // door, which stops discovery there.
            if (pos.getY() < level.getMinY() || pos.getY() > level.getMaxY() || !level.hasChunkAt(pos)) {
                return false;
            }
            BlockState candidate = level.getBlockState(pos);
            // Every candidate is tested against the origin's state, not against the neighbour that
            // led to it, so compatibility is always judged relative to the origin.
            return candidate.is(first.getBlock()) && candidate.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    && candidate.getValue(BlockStateProperties.HORIZONTAL_FACING) == facing
                    && compatible.test(first, candidate);
        });
        return panels.stream().map(panel -> toWorld(origin, widthAxis, panel)).toList();
    }

    /** Full bounding-box layout produced from a proven-rectangular connected component. */
    public record WorldLayout(BlockPos bottomLeft, Direction facing, int width, int height) {
        /**
         * Rejects vertical facing, sizes below 1 and areas above GarageDoorAssembly.MAX_PANELS.
         * The product is taken in long so large sizes cannot overflow past the limit. immutable()
         * keeps a mutable caller position from later shifting the layout.
         */
        public WorldLayout {
            Objects.requireNonNull(bottomLeft, "bottomLeft");
            Objects.requireNonNull(facing, "facing");
            if (!facing.getAxis().isHorizontal() || width < 1 || height < 1 || (long) width * height > GarageDoorAssembly.MAX_PANELS) {
                throw new IllegalArgumentException("Invalid garage door layout");
            }
            bottomLeft = bottomLeft.immutable();
        }

        /**
         * Columns step along the facing's clockwise direction and rows go up. Example: bottomLeft
         * (0,64,0) facing south steps west, so (2, 1) is (-2,65,0).
         */
        public BlockPos panelPosition(int column, int row) {
            if (column < 0 || column >= width || row < 0 || row >= height) {
                throw new IndexOutOfBoundsException("Panel outside garage door");
            }
            return bottomLeft.relative(facing.getClockWise(), column).above(row);
        }

        /**
         * Projects the offset onto the width axis (column) and the facing (depth). Only cells in
         * the door's own plane (depth 0) inside the size count. Example: facing north, offset
         * (3,0,0) gives column 3 and depth 0.
         */
        public boolean contains(BlockPos pos) {
            Objects.requireNonNull(pos, "pos");
            int dx = pos.getX() - bottomLeft.getX();
            int dz = pos.getZ() - bottomLeft.getZ();
            Direction axis = facing.getClockWise();
            int column = dx * axis.getStepX() + dz * axis.getStepZ();
            int depth = dx * facing.getStepX() + dz * facing.getStepZ();
            int row = pos.getY() - bottomLeft.getY();
            return depth == 0 && column >= 0 && column < width && row >= 0 && row < height;
        }
    }

    /**
     * Returns the compatible connected component only when it forms a complete surface rectangle.
     */
    public static WorldLayout inspectLayout(
            Level level,
            BlockPos origin,
            BiPredicate<BlockState, BlockState> compatible
    ) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(compatible, "compatible");
        // Every failure, including an unloaded origin or a missing facing, yields null rather than
        // an empty layout.
        if (!level.hasChunkAt(origin)) {
            return null;
        }
        BlockState first = level.getBlockState(origin);
        if (!first.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return null;
        }
        Direction facing = first.getValue(BlockStateProperties.HORIZONTAL_FACING);
        Direction axis = facing.getClockWise();
        List<BlockPos> positions;
        // An IllegalArgumentException from the assembly model is treated as no layout.
        try {
            positions = discover(level, origin, compatible);
        } catch (IllegalArgumentException ex) {
            return null;
        }
        if (positions.isEmpty()) {
            return null;
        }

        // Takes the world bounding box of the component. Because discover keeps panels in one
        // plane, one of the X or Z extents is 1.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        int minHeight = Integer.MAX_VALUE;
        int maxHeight = Integer.MIN_VALUE;
        for (BlockPos panel : positions) {
            minX = Math.min(minX, panel.getX());
            maxX = Math.max(maxX, panel.getX());
            minZ = Math.min(minZ, panel.getZ());
            maxZ = Math.max(maxZ, panel.getZ());
            minHeight = Math.min(minHeight, panel.getY());
            maxHeight = Math.max(maxHeight, panel.getY());
        }
        // If the count equals the box volume, the component has no holes. Example: a 3-wide,
        // 2-high door missing one panel has box 3×1×2 = 6 but 5 positions, so it returns null.
        // Long arithmetic avoids overflow.
        long span = (long) (maxX - minX + 1) * (maxZ - minZ + 1) * (maxHeight - minHeight + 1);
        if (span != positions.size()) {
            return null;
        }

        int minColumn = Integer.MAX_VALUE;
        int maxColumn = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BlockPos pos : positions) {
            int dx = pos.getX() - origin.getX();
            int dz = pos.getZ() - origin.getZ();
            // Columns are measured from the origin and are negative left of it. Example: an origin
            // in the middle of a 3-wide door gives columns -1..1, so bottomLeft is
            // origin.relative(axis, -1) at minY, with width 3.
            int column = dx * axis.getStepX() + dz * axis.getStepZ();
            minColumn = Math.min(minColumn, column);
            maxColumn = Math.max(maxColumn, column);
            minY = Math.min(minY, pos.getY());
            maxY = Math.max(maxY, pos.getY());
        }
        BlockPos bottomLeft = origin.relative(axis, minColumn).atY(minY);
        return new WorldLayout(bottomLeft, facing, maxColumn - minColumn + 1, maxY - minY + 1);
    }

    /**
     * Rediscovers from the first position with an always-true predicate, so only block, facing,
     * height and loading limit the door. It is true only when the caller's predicate excluded no
     * panel. Example: a 6-panel door with 2 panels of another style gives 4 filtered positions
     * against 6, so false. Set equality makes the order irrelevant.
     */
    private static boolean isWholeConnectedAssembly(ServerLevel level, List<BlockPos> positions) {
        if (positions.isEmpty()) {
            return false;
        }
        List<BlockPos> entireDoor;
        try {
            entireDoor = discover(level, positions.getFirst(), (first, candidate) -> true);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        return entireDoor.size() == positions.size()
                && new HashSet<>(entireDoor).equals(new HashSet<>(positions));
    }

    /**
     * Mutates all panels in an all-or-nothing fashion.
     *
     * <p>Any compatibility change found during validation aborts the whole move. Any write failure rolls back every
     * panel changed so far. A successful call always changes at least one panel.</p>
     *
     * @return {@code true} if at least one panel was changed and no write failed
     */
    public static boolean setOpen(
            ServerLevel level,
            BlockPos origin,
            BooleanProperty openProperty,
            boolean open,
            BiPredicate<BlockState, BlockState> compatible
    ) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(openProperty, "openProperty");
        Objects.requireNonNull(compatible, "compatible");
        if (!level.hasChunkAt(origin)) {
            return false;
        }
        List<BlockPos> positions;
        try {
            positions = discover(level, origin, compatible);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        // Refuses to change only part of a door when the caller's predicate splits it.
        if (positions.isEmpty() || !isWholeConnectedAssembly(level, positions)) {
            return false;
        }

        // Rechecks each panel, including openProperty, which discover does not require. Any
        // mismatch aborts before any write.
        BlockState first = level.getBlockState(origin);
        for (BlockPos pos : positions) {
            if (!level.hasChunkAt(pos)) {
                return false;
            }
            BlockState state = level.getBlockState(pos);
            if (!state.is(first.getBlock())
                    || !state.hasProperty(openProperty)
                    || !state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    || state.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    != first.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    || !compatible.test(first, state)) {
                return false;
            }
        }

        List<BlockPos> changedPositions = new ArrayList<>();
        List<BlockState> oldStates = new ArrayList<>();
        for (BlockPos pos : positions) {
            BlockState state = level.getBlockState(pos);
            // Panels already in the target state are neither written nor recorded, so they are
            // never rolled back. Opening an already open door therefore returns false.
            if (state.getValue(openProperty) == open) {
                continue;
            }
            if (!level.setBlock(pos, state.setValue(openProperty, open), Block.UPDATE_CLIENTS)) {
                // Restores earlier writes newest first, using the states captured before each
                // write.
                for (int i = changedPositions.size() - 1; i >= 0; i--) {
                    level.setBlock(changedPositions.get(i), oldStates.get(i), Block.UPDATE_CLIENTS);
                }
                return false;
            }
            changedPositions.add(pos);
            oldStates.add(state);
        }
        return !changedPositions.isEmpty();
    }

    /**
     * Toggles a garage component after validating that every panel shares the origin's open state.
     */
    public static boolean toggleOpen(
            ServerLevel level,
            BlockPos origin,
            BooleanProperty openProperty,
            BiPredicate<BlockState, BlockState> compatible
    ) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(openProperty, "openProperty");
        Objects.requireNonNull(compatible, "compatible");
        if (!level.hasChunkAt(origin)) {
            return false;
        }
        BlockState first = level.getBlockState(origin);
        // The origin must carry the property so its current value can be read.
        if (!first.hasProperty(openProperty)) {
            return false;
        }
        List<BlockPos> positions;
        try {
            positions = discover(level, origin, compatible);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        if (positions.isEmpty() || !isWholeConnectedAssembly(level, positions)) {
            return false;
        }

        boolean currentOpen = first.getValue(openProperty);
        for (BlockPos pos : positions) {
            if (!level.hasChunkAt(pos)) {
                return false;
            }
            BlockState state = level.getBlockState(pos);
            if (!state.is(first.getBlock())
                    || !state.hasProperty(openProperty)
                    || !state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    || state.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    != first.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    || state.getValue(openProperty) != currentOpen
                    || !compatible.test(first, state)) {
                return false;
            }
        }
        // All panels share currentOpen, so setOpen writes every panel. It rediscovers and
        // revalidates before writing.
        return setOpen(level, origin, openProperty, !currentOpen, compatible);
    }

    /**
     * Reverses the facing of every panel in the complete connected garage door.
     *
     * <p>Panel style and open state are kept unchanged.</p>
     */
    public static boolean flipFacing(ServerLevel level, BlockPos origin) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        if (!level.hasChunkAt(origin)) {
            return false;
        }
        BlockState first = level.getBlockState(origin);
        // The instanceof check ensures the origin has the STYLE, OPEN and FACING properties read
        // below.
        if (!(first.getBlock() instanceof GarageDoorPanelBlock)) {
            return false;
        }
        List<BlockPos> positions;
        try {
            // discover already requires the same block and facing, and this predicate adds
            // matching style and open state.
            positions = discover(level, origin, (a, b) -> a.getValue(GarageDoorPanelBlock.STYLE)
                    .equals(b.getValue(GarageDoorPanelBlock.STYLE))
                    && a.getValue(GarageDoorPanelBlock.OPEN).equals(b.getValue(GarageDoorPanelBlock.OPEN)));
        } catch (IllegalArgumentException ex) {
            return false;
        }
        if (positions.isEmpty() || !isWholeConnectedAssembly(level, positions)) {
            return false;
        }

        Direction oldFacing = first.getValue(GarageDoorPanelBlock.FACING);
        int style = first.getValue(GarageDoorPanelBlock.STYLE);
        boolean open = first.getValue(GarageDoorPanelBlock.OPEN);
        for (BlockPos position : positions) {
            if (!level.hasChunkAt(position)) {
                return false;
            }
            BlockState candidate = level.getBlockState(position);
            // Comparing the block first ensures the candidate has the properties before getValue
            // reads them.
            if (!candidate.is(first.getBlock())
                    || candidate.getValue(GarageDoorPanelBlock.FACING) != oldFacing
                    || candidate.getValue(GarageDoorPanelBlock.STYLE) != style
                    || candidate.getValue(GarageDoorPanelBlock.OPEN) != open) {
                return false;
            }
        }

        List<BlockPos> written = new ArrayList<>();
        for (BlockPos position : positions) {
            BlockState previous = level.getBlockState(position);
            if (!level.setBlock(position, previous.setValue(GarageDoorPanelBlock.FACING, oldFacing.getOpposite()), Block.UPDATE_CLIENTS)) {
                // Rollback sets only the facing back on each panel's current state, skipping
                // positions whose block no longer matches.
                for (int i = written.size() - 1; i >= 0; i--) {
                    BlockPos rollback = written.get(i);
                    BlockState current = level.getBlockState(rollback);
                    if (current.is(first.getBlock())) {
                        level.setBlock(rollback, current.setValue(GarageDoorPanelBlock.FACING, oldFacing), Block.UPDATE_CLIENTS);
                    }
                }
                return false;
            }
            written.add(position);
        }
        // positions is non-empty and every write succeeded, so the door was flipped.
        return true;
    }

    /**
     * Advances every compatible panel in a complete assembly through the sorted style values.
     *
     * <p>The whole group is validated before the first write is done, so a mixed
     * state cannot produce a partially reskinned door.</p>
     */
    public static boolean cycleStyle(
            ServerLevel level,
            BlockPos origin,
            IntegerProperty styleProperty,
            BiPredicate<BlockState, BlockState> compatible
    ) {
        // Steps forward by one style.
        return cycleStyle(level, origin, styleProperty, compatible, 1);
    }

    /**
     * Advances, or reverses, every compatible panel in a complete assembly by one logical style.
     */
    public static boolean cycleStyle(
            ServerLevel level,
            BlockPos origin,
            IntegerProperty styleProperty,
            BiPredicate<BlockState, BlockState> compatible,
            int direction
    ) {
        Objects.requireNonNull(level, "level");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(styleProperty, "styleProperty");
        Objects.requireNonNull(compatible, "compatible");
        if (!level.hasChunkAt(origin)) {
            return false;
        }
        BlockState first = level.getBlockState(origin);
        if (!first.hasProperty(styleProperty)) {
            return false;
        }

        // Sorting makes the cycle follow numeric order, whatever order the property reports its
        // values in.
        List<Integer> styles = styleProperty.getPossibleValues().stream().sorted().toList();
        if (styles.isEmpty()) {
            return false;
        }
        int current = first.getValue(styleProperty);
        int index = styles.indexOf(current);
        if (index < 0) {
            return false;
        }
        // Any negative direction steps back one, and zero or positive steps forward, wrapping with
        // floorMod. Example: values 0..6 and current 6 gives forward 0; current 0 gives backward
        // 6.
        int next = styles.get(Math.floorMod(index + (direction < 0 ? -1 : 1), styles.size()));
        // A property with a single value cannot cycle.
        if (next == current) {
            return false;
        }

        List<BlockPos> positions;
        try {
            positions = discover(level, origin, compatible);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        if (positions.isEmpty() || !isWholeConnectedAssembly(level, positions)) {
            return false;
        }

        for (BlockPos pos : positions) {
            if (!level.hasChunkAt(pos)) {
                return false;
            }
            BlockState candidate = level.getBlockState(pos);
            if (!candidate.is(first.getBlock())
                    || !candidate.hasProperty(styleProperty)
                    || !candidate.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    || candidate.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    != first.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    || candidate.getValue(styleProperty) != current
                    || !compatible.test(first, candidate)) {
                return false;
            }
        }

        List<BlockPos> changedPositions = new ArrayList<>();
        List<BlockState> oldStates = new ArrayList<>();
        for (BlockPos pos : positions) {
            BlockState candidate = level.getBlockState(pos);
            // No panel already holds next, so unlike setOpen every panel is written, and true
            // means all changed.
            if (!level.setBlock(pos, candidate.setValue(styleProperty, next), Block.UPDATE_CLIENTS)) {
                for (int i = changedPositions.size() - 1; i >= 0; i--) {
                    level.setBlock(changedPositions.get(i), oldStates.get(i), Block.UPDATE_CLIENTS);
                }
                return false;
            }
            changedPositions.add(pos);
            oldStates.add(candidate);
        }
        return true;
    }

    /**
     * Opens a rectangular door when any panel has a neighbour redstone signal. Without a signal it
     * returns false and writes nothing, so this method never closes a door.
     */
    public static boolean syncRedstone(
            ServerLevel level,
            BlockPos origin,
            BooleanProperty openProperty,
            BiPredicate<BlockState, BlockState> compatible
    ) {
        // Non-rectangular components give a null layout and are left unchanged.
        WorldLayout layout = inspectLayout(level, origin, compatible);
        if (layout == null || !level.hasChunkAt(origin)) {
            return false;
        }
        BlockState initial = level.getBlockState(origin);
        // The origin must match the layout's facing and carry openProperty before the scan.
        if (!initial.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                || initial.getValue(BlockStateProperties.HORIZONTAL_FACING) != layout.facing()
                || !initial.hasProperty(openProperty)) {
            return false;
        }

        boolean powered = false;
        Boolean firstOpen = null;
        boolean mixedOpenStates = false;
        for (int row = 0; row < layout.height(); row++) {
            for (int column = 0; column < layout.width(); column++) {
                // Rechecks every cell of the rectangle, row by row, as a compatible panel with the
                // same facing.
                BlockPos pos = layout.panelPosition(column, row);
                if (!level.hasChunkAt(pos)) {
                    return false;
                }
                BlockState panel = level.getBlockState(pos);
                if (!panel.is(initial.getBlock())
                        || !panel.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                        || panel.getValue(BlockStateProperties.HORIZONTAL_FACING) != layout.facing()
                        || !panel.hasProperty(openProperty)
                        || !compatible.test(initial, panel)) {
                    return false;
                }
                boolean open = panel.getValue(openProperty);
                if (firstOpen != null && firstOpen != open) {
                    // Mixed panels are resynced even when the first panel already matches the power level.
                    mixedOpenStates = true;
                }
                firstOpen = firstOpen == null ? open : firstOpen;
                // The scan continues after the first powered panel, so every panel is still
                // validated and checked for mixed states.
                powered |= level.hasNeighborSignal(pos);
            }
        }
        if (!powered) {
            // An unpowered door is left as it is.
            return false;
        }
        // firstOpen is set because a layout has at least one cell. Example: a fully open powered
        // door needs no write and returns false. A powered door with one closed panel is mixed and
        // opens.
        return firstOpen != null
                && (mixedOpenStates || firstOpen != powered)
                && setOpen(level, origin, openProperty, powered, compatible);
    }

    /**
     * The panel's width becomes an offset along widthAxis and its height an upward offset.
     * Example: origin (10,64,10), east, panel (2, 1) gives (12,65,10). A vertical widthAxis is
     * rejected so width cannot mix with height.
     */
    public static BlockPos toWorld(BlockPos origin, Direction widthAxis, GarageDoorAssembly.Panel panel) {
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(widthAxis, "widthAxis");
        Objects.requireNonNull(panel, "panel");
        if (!widthAxis.getAxis().isHorizontal()) {
            throw new IllegalArgumentException("Width direction must be horizontal");
        }
        return origin.relative(widthAxis, panel.width()).above(panel.height());
    }
}
