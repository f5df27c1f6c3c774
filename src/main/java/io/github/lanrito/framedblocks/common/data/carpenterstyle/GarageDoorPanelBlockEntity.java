/*
 * Keeps the per-panel data that block states do not carry: an optional cover block state, whether
 * that cover was paid for, and an iron mode flag. Setters skip no-op writes and mark the entity
 * changed. On the server they also request a block update so clients receive the data from
 * getUpdateTag and getUpdatePacket. On the client, incoming tags and packets are loaded by the
 * superclass, and a re-render is requested only when the cover changed. saveAdditional and
 * loadAdditional share the "garage_*" keys, and the paid flag is stored and kept only together
 * with a cover.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import io.github.lanrito.framedblocks.common.FBContent;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Owns the optional full-panel cover and the iron mode flag. Connected openness is not stored here.
 */
public final class GarageDoorPanelBlockEntity extends BlockEntity {
    /**
     * Null means no cover; any non-null value has passed
     * GarageDoorCoverRules.isBasicCoverCandidate, either in setCover or in loadAdditional.
     */
    private @Nullable BlockState cover;
    /**
     * Only meaningful while cover is non-null; setCover and loadAdditional force it to false
     * whenever cover is null.
     */
    private boolean paidCover;
    private boolean ironMode;

    public boolean isIronMode() { return ironMode; }

    public void setIronMode(boolean ironMode) {
        // Returning early avoids marking the entity dirty and resending it to clients when nothing
        // changed.
        if (this.ironMode == ironMode) {
            return;
        }
        this.ironMode = ironMode;
        setChanged();
        // Level is null before the entity is placed in a world; only the server pushes the update
        // to clients.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public GarageDoorPanelBlockEntity(BlockPos pos, BlockState state) {
        super(FBContent.BE_TYPE_GARAGE_DOOR_PANEL.value(), pos, state);
    }

    public @Nullable BlockState getCover() { return cover; }

    public boolean hasCover() { return cover != null; }

    public boolean isPaidCover() { return cover != null && paidCover; }

    public void setCover(@Nullable BlockState newCover) {
        // Treats the cover as unpaid.
        setCover(newCover, false);
    }

    public void setCover(@Nullable BlockState newCover, boolean paid) {
        // Throws before any field is touched, so a rejected cover leaves the old cover and paid
        // flag in place.
        if (newCover != null && !GarageDoorCoverRules.isBasicCoverCandidate(newCover)) {
            throw new IllegalArgumentException("Unsupported garage cover: " + newCover);
        }
        // Compares against the normalised paid flag. Example: with no cover, setCover(null, true)
        // gives paid && null -> false, which equals paidCover, so nothing is written.
        if (Objects.equals(cover, newCover) && paidCover == (paid && newCover != null)) {
            return;
        }
        cover = newCover;
        paidCover = paid && newCover != null;
        setChanged();
        if (level != null && !level.isClientSide()) {
            BlockState panelState = getBlockState();
            // Old and new state are the same because only entity data changed, not the block
            // state.
            level.sendBlockUpdated(worldPosition, panelState, panelState, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Writes the same fields as a world save into a fresh tag for client sync; serialisation
        // problems are discarded.
        TagValueOutput output = new TagValueOutput(
                ProblemReporter.DISCARDING,
                registries.createSerializationContext(NbtOps.INSTANCE),
                new CompoundTag()
        );
        saveAdditional(output);
        return output.buildResult();
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(ValueInput input) {
        // Captured before the superclass loads the incoming data, so refreshClientCover can tell
        // whether the cover changed.
        BlockState previousCover = cover;
        super.handleUpdateTag(input);
        refreshClientCover(previousCover);
    }

    @Override
    public void onDataPacket(Connection connection, ValueInput input) {
        BlockState previousCover = cover;
        super.onDataPacket(connection, input);
        refreshClientCover(previousCover);
    }

    /**
     * Shared by both client sync paths; a change to iron mode alone does not trigger a re-render
     * here.
     */
    private void refreshClientCover(@Nullable BlockState previousCover) {
        if (Objects.equals(previousCover, cover)) {
            return;
        }
        if (level != null && level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Iron mode is always written, but the cover keys only when a cover exists, so a missing
        // "garage_cover" key reads back as no cover.
        output.putBoolean("garage_iron_mode", ironMode);
        if (cover != null) {
            output.store("garage_cover", BlockState.CODEC, cover);
            output.putBoolean("garage_cover_paid", paidCover);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ironMode = input.getBooleanOr("garage_iron_mode", false);
        BlockState loaded = input.read("garage_cover", BlockState.CODEC).orElse(null);
        // A stored cover that fails the rule check is dropped silently, unlike setCover, which
        // throws.
        cover = loaded != null && GarageDoorCoverRules.isBasicCoverCandidate(loaded) ? loaded : null;
        paidCover = cover != null && input.getBooleanOr("garage_cover_paid", false);
    }
}
