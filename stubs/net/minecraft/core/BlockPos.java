// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(Direction direction, int distance) {
        return new BlockPos(x + direction.getStepX() * distance, y + direction.getStepY() * distance,
                z + direction.getStepZ() * distance);
    }

    public BlockPos above() { return above(1); }

    public BlockPos above(int distance) { return relative(Direction.UP, distance); }

    public BlockPos below() { return below(1); }

    public BlockPos below(int distance) { return relative(Direction.DOWN, distance); }

    public BlockPos atY(int newY) { return new BlockPos(x, newY, z); }

    /** Positions here are never mutable. */
    public BlockPos immutable() { return this; }
}
