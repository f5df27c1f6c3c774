package io.github.lanrito.framedblocks.api.block.item.placement;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Hook run after the preliminary placement state is built. Its result may be null, as the
 * annotation permits.
 */
public interface PlacementStatePostProcessor
{
    /**
     * Invoked to modify the preliminary placement state
     * @param preliminaryState The preliminary placement state
     * @param context The placement context
     * @return The processed placement state
     */
    @Nullable BlockState postProcessPlacementState(BlockState preliminaryState, BlockPlaceContext context);
}
