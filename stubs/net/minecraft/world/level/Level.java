// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Block states (air where none is set) and block entities by position, between build heights
 * -64 and 319. A plain Level is a client's; a ServerLevel is the server's. Sounds played, block
 * updates sent to clients and items dropped are kept for reading back.
 */
public class Level implements BlockGetter {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> unloaded = new HashSet<>();
    private final List<SoundEvent> playedSounds = new ArrayList<>();
    private final List<BlockPos> sentBlockUpdates = new ArrayList<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();
    private final Random random = new Random();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};

    public Level() {
        this(true);
    }

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }

    /**
     * Fixed to the overworld's limits here; the game takes them from the dimension type, so other
     * dimensions differ.
     */
    public int getMinY() { return -64; }

    /** The highest position blocks can be set at. */
    public int getMaxY() { return 319; }

    /**
     * Tracked per single position here, while the game loads and unloads whole chunks.
     */
    public boolean hasChunkAt(BlockPos pos) { return !unloaded.contains(pos); }

    /** Marks a position as not loaded: hasChunkAt answers false and nothing is set there. */
    public void unload(BlockPos pos) { unloaded.add(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Stores the state. A new block drops the old block entity, tells the old block of its
     * removal (on the server) and gets its own block entity; then the new state's onPlace runs.
     * Flag 1 (UPDATE_NEIGHBORS) tells the six neighbours, flag 2 (UPDATE_CLIENTS) the clients.
     * False when nothing changed or the position is out of height or unloaded.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinY() || pos.getY() > getMaxY() || !hasChunkAt(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (!old.is(state.getBlock())) {
            blockEntities.remove(pos);
            if (this instanceof ServerLevel serverLevel) {
                old.affectNeighborsAfterRemoval(serverLevel, pos, false);
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (blockEntities.get(pos) instanceof BlockEntity blockEntity) {
            blockEntity.setBlockState(state);
        }
        state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                if (hasChunkAt(neighbor)) {
                    getBlockState(neighbor).handleNeighborChanged(this, neighbor, state.getBlock(), null, false);
                }
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // Always air here, ignoring movedByPiston; the game leaves the position's fluid behind,
        // such as a waterlogged block's water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Breaks the block as a player or explosion would, dropping its loot when asked to. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && this instanceof ServerLevel) {
            // Drops are only listed here; the game spawns them as item entities and also plays the
            // block's break effect.
            droppedItems.addAll(Block.getDrops(state, getBlockEntity(pos)));
        }
        return removeBlock(pos, false);
    }

    /** True when a redstone block stands beside the position. */
    public boolean hasNeighborSignal(BlockPos pos) {
        // Only redstone blocks count here; in the game any neighbour giving power does.
        for (Direction direction : Direction.values()) {
            if (getBlockState(pos.relative(direction)).is(Blocks.REDSTONE_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only records the position; the game's server sends the change to players tracking the
        // chunk.
        sentBlockUpdates.add(pos);
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound; the game plays it to nearby players, except the given player.
        playedSounds.add(sound);
    }

    public Random getRandom() { return random; }

    public HolderLookup.Provider registryAccess() { return registries; }

    public List<SoundEvent> getPlayedSounds() { return playedSounds; }

    public List<BlockPos> getSentBlockUpdates() { return sentBlockUpdates; }

    public List<ItemStack> getDroppedItems() { return droppedItems; }
}
