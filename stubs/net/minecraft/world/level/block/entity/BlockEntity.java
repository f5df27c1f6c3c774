// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Data kept beside a block; a subclass saves and loads its own fields. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected @Nullable Level level;
    private BlockState blockState;
    /**
     * Flag kept only in this stub; the game's setChanged marks the chunk as unsaved and updates
     * comparators beside the block instead.
     */
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) {
            throw new IllegalStateException("Invalid block entity state at " + pos + ": " + state);
        }
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockPos getBlockPos() { return worldPosition; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState blockState) { this.blockState = blockState; }

    /** Marks the data as changed since it was last saved. */
    public void setChanged() { changed = true; }

    public boolean isChanged() { return changed; }

    protected void saveAdditional(ValueOutput output) {}

    protected void loadAdditional(ValueInput input) {}

    /** Saves the data to a new tag, as a chunk save does; the data counts as saved after. */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        TagValueOutput output = new TagValueOutput(ProblemReporter.DISCARDING,
                registries.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
        saveAdditional(output);
        // The game's saveWithoutMetadata changes no state; unsaved changes are tracked by the
        // chunk there.
        changed = false;
        return output.buildResult();
    }

    /**
     * Only loadAdditional here; the game's version also reads the block entity's data components.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    /** The tag sent to clients with the chunk; none by default. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    /** The packet sent to clients on a block update; none by default. */
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() { return null; }

    public void handleUpdateTag(ValueInput input) { loadWithComponents(input); }

    public void onDataPacket(Connection connection, ValueInput input) { loadWithComponents(input); }
}
