// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The hooks a block overrides. They are protected: the game reaches them through BlockState,
 * which shares this package.
 */
public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShape(state, level, pos, context);
    }

    protected FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    /** The item entries of the loot table data/<namespace>/loot_table/blocks/<name>.json. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // The table is named after the block's id here; the game takes it from the block's
        // properties, which can point elsewhere or to no table.
        String[] id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).split(":");
        InputStream in = BlockBehaviour.class.getClassLoader()
                .getResourceAsStream("data/" + id[0] + "/loot_table/blocks/" + id[1] + ".json");
        List<ItemStack> drops = new ArrayList<>();
        if (in == null) {
            return drops;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement pool : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools")) {
                for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = element.getAsJsonObject();
                    Item item = BuiltInRegistries.ITEM.getValue(entry.get("name").getAsString());
                    // Each item entry of each pool drops one item, with no rolls, conditions or
                    // functions; the game applies those, so an entry may drop nothing or a larger
                    // count.
                    if ("minecraft:item".equals(entry.get("type").getAsString()) && item != null) {
                        drops.add(new ItemStack(item));
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return drops;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {}

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS here; the game's default is TRY_WITH_EMPTY_HAND, which lets a main-hand click go on
        // to useWithoutItem.
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean canOcclude = true;

        public static Properties of() { return new Properties(); }

        /** The block lets light and sight through, so it never renders solid. */
        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }
    }
}
