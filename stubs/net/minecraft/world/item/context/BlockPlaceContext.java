// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A block item used on a block's face. */
public class BlockPlaceContext {
    private final Level level;
    private final @Nullable Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, @Nullable Player player, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.hit = hit;
    }

    public Level getLevel() { return level; }

    public @Nullable Player getPlayer() { return player; }

    public ItemStack getItemInHand() { return stack; }

    /** The position beside the clicked face, where the block goes. */
    public BlockPos getClickedPos() { return hit.getBlockPos().relative(hit.getDirection()); }

    /** The way the player looks. */
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
}
