// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** A block with one value for each of its properties; equal when both are. */
public final class BlockState {
    /** Writes the block's id and its property values by name; reading answers empty for an unknown block. */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public Object encode(BlockState state) {
            CompoundTag properties = new CompoundTag();
            state.values.forEach((property, value) -> properties.put(property.getName(), valueName(property, value)));
            CompoundTag tag = new CompoundTag();
            tag.put("Name", BuiltInRegistries.BLOCK.getKey(state.block));
            tag.put("Properties", properties);
            return tag;
        }

        @Override
        public Optional<BlockState> decode(Object encoded) {
            if (!(encoded instanceof CompoundTag tag) || !(tag.get("Name") instanceof String name)
                    || !(BuiltInRegistries.BLOCK.getValue(name) instanceof Block named)) {
                return Optional.empty();
            }
            BlockState state = named.defaultBlockState();
            if (tag.get("Properties") instanceof CompoundTag properties) {
                for (Property<?> property : state.values.keySet()) {
                    if (properties.get(property.getName()) instanceof String value) {
                        state = withNamedValue(state, property, value);
                    }
                }
            }
            return Optional.of(state);
        }
    };

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState withNamedValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(parsed -> state.setValue(property, parsed)).orElse(state);
    }

    public Block getBlock() { return block; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // A new object on each call; the game hands back its one shared state for each set of
        // values, so there == works, while here states must be compared with equals.
        return new BlockState(block, changed);
    }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, block); }

    public boolean isAir() { return block == Blocks.AIR; }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    /** Renders as a full opaque cube: the block occludes and its shape fills the block. */
    public boolean isSolidRender() {
        return ((BlockBehaviour) block).properties.canOcclude && Shapes.block().equals(
                getShape(pos -> Blocks.AIR.defaultBlockState(), new BlockPos(0, 0, 0), CollisionContext.empty()));
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face, SupportType type) {
        // The support type is ignored and the outline shape is tested; the game checks the block's
        // support shape in the way the type asks.
        return getShape(level, pos, CollisionContext.empty()).isFaceFull(face);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return block.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return block.getCollisionShape(this, level, pos, context);
    }

    public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }

    public BlockState mirror(Mirror mirror) { return block.mirror(this, mirror); }

    public List<ItemStack> getDrops(LootParams.Builder builder) { return block.getDrops(this, builder); }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        block.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override
    public boolean equals(Object other) {
        // Value equality here; the game's states keep identity equality, which suffices because
        // each combination of values exists only once.
        return other instanceof BlockState state && block == state.block && values.equals(state.values);
    }

    @Override
    public int hashCode() { return 31 * System.identityHashCode(block) + values.hashCode(); }

    @Override
    public String toString() { return BuiltInRegistries.BLOCK.getKey(block) + values; }
}
