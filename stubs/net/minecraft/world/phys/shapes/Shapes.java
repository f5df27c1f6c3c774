// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);
    private static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Unlike Minecraft, bounds go unchecked here, so inverted boxes don't throw.
        return new VoxelShape(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
