// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

/** One box in block units (0 to 1), or nothing. */
public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean isEmpty() {
        return minX >= maxX || minY >= maxY || minZ >= maxZ;
    }

    /** True when the shape covers the whole square of the block's given face. */
    public boolean isFaceFull(Direction face) {
        boolean x = minX == 0 && maxX == 1;
        boolean y = minY == 0 && maxY == 1;
        boolean z = minZ == 0 && maxZ == 1;
        return switch (face) {
            case DOWN -> minY == 0 && x && z;
            case UP -> maxY == 1 && x && z;
            case NORTH -> minZ == 0 && x && y;
            case SOUTH -> maxZ == 1 && x && y;
            case WEST -> minX == 0 && y && z;
            case EAST -> maxX == 1 && y && z;
        };
    }
}
