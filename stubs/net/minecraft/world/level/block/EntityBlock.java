// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A block whose placing creates a block entity. */
public interface EntityBlock {
    /**
     * The game's interface also has default ticker and listener hooks.
     */
    @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}
