// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.TagValueInput;

/** Carries a block entity's update tag from the server to the clients. */
public final class ClientboundBlockEntityDataPacket {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity.getType(),
                blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }

    public CompoundTag getTag() { return tag; }

    /** What a client does on receipt: the block entity of that type at the position loads the tag. */
    public void handle(Level clientLevel, Connection connection) {
        BlockEntity blockEntity = clientLevel.getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getType() == type) {
            blockEntity.onDataPacket(connection, new TagValueInput(ProblemReporter.DISCARDING, tag));
        }
    }
}
