// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's interface also asks for block entities and fluid states.
 */
@FunctionalInterface
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
}
