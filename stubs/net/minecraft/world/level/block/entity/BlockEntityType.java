// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Creates one kind of block entity, for the blocks it is valid on. */
public class BlockEntityType<T extends BlockEntity> {
    /**
     * Makes a plain BlockEntity; the game's chest type builds a ChestBlockEntity.
     */
    public static final BlockEntityType<BlockEntity> CHEST = new BlockEntityType<>(
            (pos, state) -> new BlockEntity(BlockEntityType.CHEST, pos, state), Blocks.CHEST);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.of(validBlocks);
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
