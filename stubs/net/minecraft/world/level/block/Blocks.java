// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A few plain blocks of the game. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noOcclusion()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of().noOcclusion()));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().noOcclusion()));
    /**
     * No properties here, unlike the game's chest with facing and type.
     */
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().noOcclusion()));
    /**
     * Emits nothing itself here; Level.hasNeighborSignal looks for it, where the game's block
     * powers neighbours.
     */
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register("minecraft:" + name, block);
    }
}
