/*
 * Defines a thin garage door panel block whose panels stack into columns and line up side by side
 * into assemblies that share facing and style. Placement copies facing, style and open state from
 * neighbouring panels. When a player places a panel, air below it is filled down to a support, and
 * breaking a panel sweeps away its column. Toggling, redstone syncing, style cycling and iron-mode
 * switching all go through GarageDoorWorldAssembly, with predicates that decide which neighbours
 * belong to the same assembly. Two thread-local flags, AUTO_EXTENDING and REMOVING_COLUMN, stop
 * the fill and the sweep from re-triggering themselves through neighbour and removal callbacks.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import io.github.lanrito.framedblocks.common.FBContent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class GarageDoorPanelBlock extends Block implements EntityBlock
{
    /**
     * Every panel gets a GarageDoorPanelBlockEntity, which the rest of this class reads for the
     * cover block, whether the cover was paid for, and iron mode.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new GarageDoorPanelBlockEntity(pos, state);
    }

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * In this class it is only read by getShape, where a true value makes an open panel keep its
     * closed outline instead of the open strip.
     */
    public static final BooleanProperty RENDER_TEMPLATE = BooleanProperty.create("render_template");
    /**
     * Seven styles, 0 to 6. In this class only style 1 changes the outline; the others all use the
     * inset closed shapes.
     */
    public static final IntegerProperty STYLE = IntegerProperty.create("style", 0, 6);

    public GarageDoorPanelBlock(Properties properties)
    {
        super(properties);
        // The Block constructor builds stateDefinition through createBlockStateDefinition, so all
        // four properties already exist here. A new panel faces north, is closed and has style 0.
        this.registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPEN, false)
                .setValue(RENDER_TEMPLATE, false)
                .setValue(STYLE, 0));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation)
    {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror)
    {
        // A mirror is turned into a rotation of the facing, so FACING is the only property that
        // changes.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /**
     * Closed outlines are two pixels thick and inset one pixel from the block face. For example,
     * north spans z 1 to 3.
     */
    private static final VoxelShape CLOSED_NORTH = box(0, 0, 1, 16, 16, 3);
    private static final VoxelShape CLOSED_SOUTH = box(0, 0, 13, 16, 16, 15);
    private static final VoxelShape CLOSED_EAST = box(13, 0, 0, 15, 16, 16);
    private static final VoxelShape CLOSED_WEST = box(1, 0, 0, 3, 16, 16);

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // When an open panel has a panel above it with the same facing, it gets no outline at all.
        // Only the top panel of such a run, with no matching panel above it, keeps a half-height
        // strip from y 8 to 16.
        if (state.getValue(OPEN) && !state.getValue(RENDER_TEMPLATE))
        {
            BlockPos abovePos = pos.above();
            if (level.getBlockState(abovePos).is(state.getBlock())
                    && level.getBlockState(abovePos).getValue(FACING) == state.getValue(FACING))
            {
                return Shapes.empty();
            }
            return switch (state.getValue(FACING))
            {
                case NORTH -> box(0, 8, 1, 16, 16, 3);
                case SOUTH -> box(0, 8, 13, 16, 16, 15);
                case EAST -> box(13, 8, 0, 15, 16, 16);
                case WEST -> box(1, 8, 0, 3, 16, 16);
                default -> Shapes.empty();
            };
        }
        // Style 1 sits flush against the block edge instead of being inset: north spans z 0 to 2
        // rather than 1 to 3.
        if (state.getValue(STYLE) == 1)
        {
            return switch (state.getValue(FACING))
            {
                case NORTH -> box(0, 0, 0, 16, 16, 2);
                case SOUTH -> box(0, 0, 14, 16, 16, 16);
                case EAST -> box(14, 0, 0, 16, 16, 16);
                case WEST -> box(0, 0, 0, 2, 16, 16);
                default -> Shapes.empty();
            };
        }
        return switch (state.getValue(FACING))
        {
            case NORTH -> CLOSED_NORTH;
            case SOUTH -> CLOSED_SOUTH;
            case EAST -> CLOSED_EAST;
            case WEST -> CLOSED_WEST;
            default -> CLOSED_NORTH;
        };
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // Open panels never collide, even where getShape still returns the upper strip. Closed
        // panels collide with exactly their outline.
        return state.getValue(OPEN) ? Shapes.empty() : getShape(state, level, pos, context);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder)
    {
        // The loot-table drops are copied into an ArrayList so that the cover item can be
        // appended.
        List<ItemStack> drops = new ArrayList<>(super.getDrops(state, builder));
        BlockEntity blockEntity = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // Only a paid cover is refunded. A cover applied in creative is stored with paid set to
        // false, so breaking that panel drops nothing extra. With no block entity in the loot
        // parameters, only the normal drops are returned.
        if (blockEntity instanceof GarageDoorPanelBlockEntity panel && panel.isPaidCover())
        {
            BlockState cover = panel.getCover();
            if (cover != null)
            {
                drops.add(new ItemStack(cover.getBlock().asItem()));
            }
        }
        return drops;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        super.createBlockStateDefinition(builder);
        // These must be added to the builder, or the setValue calls in the constructor would fail
        // on properties the state does not have.
        builder.add(FACING, OPEN, STYLE, RENDER_TEMPLATE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx)
    {
        // By default the panel faces the player. A facing taken from a neighbouring panel replaces
        // this below.
        Direction horizontal = ctx.getHorizontalDirection().getOpposite();
        BlockPos clickedPos = ctx.getClickedPos();
        Direction inheritedFacing = null;
        // First pass: look at all six neighbours for a panel whose facing this one should adopt.
        for (Direction neighborFacing : new Direction[]{Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
        {
            BlockPos neighborPos = clickedPos.relative(neighborFacing);
            if (ctx.getLevel().hasChunkAt(neighborPos))
            {
                BlockState neighborState = ctx.getLevel().getBlockState(neighborPos);
                if (neighborState.is(this))
                {
                    Direction neighborStateFacing = neighborState.getValue(FACING);
                    // Panels directly in front of or behind a neighbour, along that neighbour's
                    // own facing axis, are ignored. A north-facing panel at the north neighbour is
                    // on the Z axis, matching its facing, so it is skipped. The same panel at the
                    // east neighbour is on the X axis, so its facing is taken.
                    boolean vertical = neighborFacing.getAxis().isHorizontal()
                            && neighborFacing.getAxis() == neighborStateFacing.getAxis();
                    if (!vertical)
                    {
                        // Two neighbours that would pass on different facings make the method
                        // return null, which cancels placement.
                        if (inheritedFacing != null && inheritedFacing != neighborStateFacing)
                        {
                            return null;
                        }
                        inheritedFacing = neighborStateFacing;
                    }
                }
            }
        }
        if (inheritedFacing != null)
        {
            horizontal = inheritedFacing;
        }
        // A panel with no neighbour to inherit from must hang from a full, sturdy bottom face
        // directly above it. An unloaded position above also refuses placement.
        boolean needsSupport = inheritedFacing == null;
        if (needsSupport)
        {
            BlockPos abovePos = clickedPos.above();
            if (!ctx.getLevel().hasChunkAt(abovePos)
                    || !ctx.getLevel().getBlockState(abovePos).isFaceSturdy(ctx.getLevel(), abovePos, Direction.DOWN, SupportType.FULL))
            {
                return null;
            }
        }
        int inheritedStyle = 0;
        boolean inheritedOpen = false;
        boolean foundNeighbor = false;
        // Redstone at the clicked position forces the new panel open and lets neighbours that
        // disagree on open state sit side by side.
        boolean redstone = ctx.getLevel().hasNeighborSignal(clickedPos);
        Direction right = horizontal.getClockWise();
        // Second pass: below, above and the two sides across the door's width, counting only
        // panels that face the chosen direction.
        for (Direction neighborFacing : new Direction[]{Direction.DOWN, Direction.UP, right, right.getOpposite()})
        {
            BlockPos neighborPos = clickedPos.relative(neighborFacing);
            if (ctx.getLevel().hasChunkAt(neighborPos))
            {
                BlockState neighborState = ctx.getLevel().getBlockState(neighborPos);
                if (neighborState.is(this) && neighborState.getValue(FACING) == horizontal)
                {
                    int neighborStyle = neighborState.getValue(STYLE);
                    boolean neighborOpen = neighborState.getValue(OPEN);
                    // The first matching neighbour sets the style and open state; later ones must
                    // agree. For example, neighbours with styles 2 and 3 cancel placement.
                    // Neighbours that are open and closed cancel it only when there is no
                    // redstone.
                    if (foundNeighbor)
                    {
                        if (inheritedStyle != neighborStyle)
                        {
                            return null;
                        }
                        if (!(redstone || inheritedOpen == neighborOpen))
                        {
                            return null;
                        }
                    }
                    inheritedStyle = neighborStyle;
                    inheritedOpen = neighborOpen;
                    foundNeighbor = true;
                }
            }
        }
        // With no matching neighbour and no signal, the result is style 0 and closed.
        return defaultBlockState()
                .setValue(FACING, horizontal)
                .setValue(STYLE, inheritedStyle)
                .setValue(OPEN, redstone || (foundNeighbor && inheritedOpen));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston)
    {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!oldState.is(this) && !AUTO_EXTENDING.get() && level instanceof ServerLevel serverLevel)
        {
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack)
    {
        // Only a player's placement on the server fills downward. Placements made while a fill is
        // running, or without a player placer, do not extend.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel && !AUTO_EXTENDING.get())
        {
            if (placer instanceof Player)
            {
                extendDownToSupport(serverLevel, pos, state);
            }
        }
    }

    /**
     * Set on the current thread while extendDownToSupport is placing blocks. neighborChanged and
     * setPlacedBy check it so that the blocks being placed do not start another fill.
     */
    private static final ThreadLocal<Boolean> AUTO_EXTENDING = ThreadLocal.withInitial(() -> false);

    /**
     * Scans up to 32 blocks below the placed panel for a support, then fills the air between with
     * copies of placedState. Nothing is placed unless every check passes, and if a later fill step
     * fails, the panels already placed are removed.
     */
    private static void extendDownToSupport(ServerLevel level, BlockPos placedPos, BlockState placedState)
    {
        int maxDown = 32;
        List<BlockPos> toPlace = new ArrayList<>();
        boolean foundSupport = false;
        for (int i = 1; i <= maxDown; i++)
        {
            BlockPos checkPos = placedPos.below(i);
            // Reaching the world bottom or an unloaded chunk abandons the whole fill. The column
            // is never left partly built.
            if (checkPos.getY() < level.getMinY() || !level.hasChunkAt(checkPos))
            {
                return;
            }
            BlockState checkState = level.getBlockState(checkPos);
            if (checkState.isAir())
            {
                toPlace.add(checkPos.immutable());
                continue;
            }
            // A panel below that differs in facing, style or open state ends the attempt. Any
            // other non-air block, including a matching panel, counts as the support.
            if (checkState.is(placedState.getBlock())
                    && (checkState.getValue(FACING) != placedState.getValue(FACING)
                    || !checkState.getValue(STYLE).equals(placedState.getValue(STYLE))
                    || !checkState.getValue(OPEN).equals(placedState.getValue(OPEN))))
            {
                return;
            }
            foundSupport = true;
            break;
        }
        // For example, a panel placed at y 70 with air at 69 and 68 and stone at 67 collects 69
        // and 68. If the block directly below is already solid, the list is empty and nothing
        // happens.
        if (!foundSupport || toPlace.isEmpty())
        {
            return;
        }
        // Each position to fill must not sit beside a conflicting panel across the door's width.
        // An unloaded side position also cancels the fill.
        Direction horizontal = placedState.getValue(FACING).getClockWise();
        for (BlockPos checkPos : toPlace)
        {
            for (Direction dir : new Direction[]{horizontal, horizontal.getOpposite()})
            {
                BlockPos neighborPos = checkPos.relative(dir);
                if (!level.hasChunkAt(neighborPos))
                {
                    return;
                }
                BlockState neighborState = level.getBlockState(neighborPos);
                if (neighborState.is(placedState.getBlock())
                        && (neighborState.getValue(FACING) != placedState.getValue(FACING)
                        || !neighborState.getValue(STYLE).equals(placedState.getValue(STYLE))
                        || !neighborState.getValue(OPEN).equals(placedState.getValue(OPEN))))
                {
                    return;
                }
            }
        }
        // The flag is set only once every check has passed, so callbacks run by setBlock during
        // the fill see it.
        AUTO_EXTENDING.set(true);
        List<BlockPos> placed = new ArrayList<>();
        try
        {
            // toPlace was collected top-down, so this fills from the bottom up. UPDATE_CLIENTS
            // sends the change to clients without notifying neighbours.
            for (int i = toPlace.size() - 1; i >= 0; i--)
            {
                BlockPos checkPos = toPlace.get(i);
                // Each position is checked for air again right before setBlock, and a failed
                // setBlock counts as a failure as well.
                if (level.getBlockState(checkPos).isAir() && level.setBlock(checkPos, placedState, Block.UPDATE_CLIENTS))
                {
                    placed.add(checkPos);
                    continue;
                }
                // Undo the partially built column if any position could not be filled
                for (BlockPos filledPos : placed)
                {
                    // Only positions that still hold this block are removed during the rollback.
                    if (level.getBlockState(filledPos).is(placedState.getBlock()))
                    {
                        level.removeBlock(filledPos, false);
                    }
                }
                return;
            }
        }
        finally
        {
            // remove() resets the value to its initial false on this thread, even if placement
            // throws.
            AUTO_EXTENDING.remove();
        }
    }

    /**
     * Set while one panel's removal is sweeping its column. Each destroyBlock in the sweep calls
     * affectNeighborsAfterRemoval again on the removed panel, and this flag stops those nested
     * calls from sweeping too. neighborChanged also ignores updates while it is set.
     */
    private static final ThreadLocal<Boolean> REMOVING_COLUMN = ThreadLocal.withInitial(() -> false);

    /**
     * Runs after this panel has left the world. Only the outermost call sweeps the column; nested
     * calls from destroyBlock skip straight to super.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston)
    {
        if (!REMOVING_COLUMN.get())
        {
            REMOVING_COLUMN.set(true);
            try
            {
                // Breaking one panel breaks the unbroken run of matching panels above it and
                // below it, with their drops, up to 33 in each direction. Each direction stops at
                // the first unloaded or non-matching position. For example, breaking the middle
                // panel of a five-high column removes two above and two below.
                for (Direction dir : new Direction[]{Direction.UP, Direction.DOWN})
                {
                    for (int i = 1; i <= 33; i++)
                    {
                        BlockPos checkPos = pos.relative(dir, i);
                        // sameColumn ignores OPEN, so open and closed panels with the same facing
                        // and style are swept together.
                        if (!level.hasChunkAt(checkPos) || !sameColumn(level.getBlockState(checkPos), state))
                        {
                            break;
                        }
                        // Passing true makes each swept panel drop its items, so paid covers are
                        // refunded through getDrops.
                        level.destroyBlock(checkPos, true);
                    }
                }
            }
            finally
            {
                REMOVING_COLUMN.remove();
            }
        }
        // super runs for every call, whether or not this call swept a column.
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /**
     * Column membership requires the same block, facing and style. Open state is deliberately not
     * compared.
     */
    private static boolean sameColumn(BlockState state, BlockState reference)
    {
        return state.is(reference.getBlock())
                && state.getValue(FACING) == reference.getValue(FACING)
                && state.getValue(STYLE).equals(reference.getValue(STYLE));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston)
    {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        if (!(level instanceof ServerLevel serverLevel))
        {
            return;
        }
        // Updates caused by other panels are ignored, as are updates that arrive during a sweep or
        // a fill. Otherwise each panel change would re-run the extension and the redstone sync.
        if (neighborBlock == this || REMOVING_COLUMN.get() || AUTO_EXTENDING.get())
        {
            return;
        }
        // If the block under this panel has become air, for example because the support was
        // removed, the column tries to extend down to a new support.
        if (level.getBlockState(pos.below()).isAir())
        {
            extendDownToSupport(serverLevel, pos, state);
        }
        // syncRedstone reports whether any open state changed. The sound is then chosen from the
        // state after syncing, with the pitch spread between 0.95 and 1.05.
        boolean updated = GarageDoorWorldAssembly.syncRedstone(serverLevel, pos, OPEN,
                (anchor, candidate) -> anchor.getValue(STYLE).equals(candidate.getValue(STYLE)));
        if (updated)
        {
            boolean open = serverLevel.getBlockState(pos).getValue(OPEN);
            serverLevel.playSound(null, pos, open ? SoundEvents.IRON_DOOR_OPEN : SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 0.9F, 0.95F + serverLevel.getRandom().nextFloat() * 0.1F);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit)
    {
        // The client just reports success; the server does all of the work.
        if (level.isClientSide())
        {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel))
        {
            return InteractionResult.PASS;
        }
        // Sneaking with an empty hand only reports the current cover in chat and leaves the door
        // unchanged.
        if (player.isShiftKeyDown())
        {
            if (serverLevel.getBlockEntity(pos) instanceof GarageDoorPanelBlockEntity panel)
            {
                BlockState cover = panel.getCover();
                player.sendSystemMessage(cover == null
                        ? Component.translatable("message.framedblocks.garage_cover_inspect_empty")
                        : Component.translatable("message.framedblocks.garage_cover_inspect", cover.getBlock().getName()));
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }
        // In iron mode a hand click is consumed but does nothing, so only redstone can move the
        // door.
        if (serverLevel.getBlockEntity(pos) instanceof GarageDoorPanelBlockEntity panel && panel.isIronMode())
        {
            return InteractionResult.SUCCESS;
        }
        List<BlockPos> assembly;
        try
        {
            // Panels join the assembly only if their style matches. If discover throws
            // IllegalArgumentException, or finds nothing, the click passes.
            assembly = GarageDoorWorldAssembly.discover(serverLevel, pos,
                    (anchor, candidate) -> anchor.getValue(STYLE).equals(candidate.getValue(STYLE)));
        }
        catch (IllegalArgumentException ignored)
        {
            return InteractionResult.PASS;
        }
        if (assembly.isEmpty())
        {
            return InteractionResult.PASS;
        }
        // If any member of the assembly is unloaded or receiving redstone, hand toggling is
        // refused and the door is left to the signal.
        for (BlockPos assemblyPos : assembly)
        {
            if (serverLevel.hasChunkAt(assemblyPos) && !serverLevel.hasNeighborSignal(assemblyPos))
            {
                continue;
            }
            return InteractionResult.PASS;
        }
        // The open state is read before toggling, so a door that was open plays the close sound.
        boolean open = state.getValue(OPEN);
        if (!toggleAssembly(serverLevel, pos))
        {
            return InteractionResult.PASS;
        }
        serverLevel.playSound(null, pos, open ? SoundEvents.IRON_DOOR_CLOSE : SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.9F, 0.95F + serverLevel.getRandom().nextFloat() * 0.1F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        // The chisel steps style backward by one, while the one-argument cycleAssemblyStyle steps
        // it forward.
        if (stack.is(FBContent.ITEM_CARPENTERS_CHISEL.value()))
        {
            if (level.isClientSide())
            {
                return InteractionResult.SUCCESS;
            }
            if (level instanceof ServerLevel serverLevel)
            {
                if (!cycleAssemblyStyle(serverLevel, pos, -1))
                {
                    return InteractionResult.PASS;
                }
                serverLevel.playSound(null, pos, SoundEvents.ITEM_FRAME_ROTATE_ITEM, SoundSource.BLOCKS, 0.75f, 1f);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }
        // Without sneaking, any item that is not a hammer or a block item acts like an empty hand.
        // Sneaking with such an item reaches the final PASS.
        if (!stack.is(FBContent.ITEM_FRAMED_HAMMER.value())
                && !(stack.getItem() instanceof BlockItem)
                && !player.isShiftKeyDown())
        {
            return useWithoutItem(state, level, pos, player, hit);
        }
        if (stack.is(FBContent.ITEM_FRAMED_HAMMER.value()))
        {
            if (level.isClientSide())
            {
                return InteractionResult.SUCCESS;
            }
            if (!(level instanceof ServerLevel serverLevel))
            {
                return InteractionResult.PASS;
            }
            if (player.isShiftKeyDown())
            {
                if (serverLevel.getBlockEntity(pos) instanceof GarageDoorPanelBlockEntity clicked)
                {
                    // The whole assembly is set to the inverse of the clicked panel's mode, so an
                    // assembly with mixed modes becomes uniform.
                    boolean enable = !clicked.isIronMode();
                    List<BlockPos> assembly;
                    try
                    {
                        assembly = GarageDoorWorldAssembly.discover(serverLevel, pos,
                                (anchor, candidate) -> anchor.getValue(STYLE).equals(candidate.getValue(STYLE)));
                    }
                    catch (IllegalArgumentException ignored)
                    {
                        return InteractionResult.PASS;
                    }
                    for (BlockPos assemblyPos : assembly)
                    {
                        if (serverLevel.getBlockEntity(assemblyPos) instanceof GarageDoorPanelBlockEntity assemblyBe)
                        {
                            assemblyBe.setIronMode(enable);
                        }
                    }
                    player.sendSystemMessage(Component.literal("Garage Door Iron Mode: " + (enable ? "ON" : "OFF")));
                    serverLevel.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.7f, enable ? 0.7f : 0.6f);
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }
            // The hammer without sneaking consumes the click but changes nothing on this block.
            return InteractionResult.SUCCESS;
        }
        if ((stack.getItem() instanceof BlockItem blockItem) && !player.isShiftKeyDown())
        {
            if (level.isClientSide())
            {
                return InteractionResult.SUCCESS;
            }
            if (!(level instanceof ServerLevel serverLevel))
            {
                return InteractionResult.PASS;
            }
            // The candidate cover is the block's default state, not a placement state taken from
            // the click.
            BlockState coverCandidate = blockItem.getBlock().defaultBlockState();
            if (!GarageDoorCoverRules.isBasicCoverCandidate(coverCandidate))
            {
                return InteractionResult.PASS;
            }
            if (serverLevel.getBlockEntity(pos) instanceof GarageDoorPanelBlockEntity panel)
            {
                BlockState cover = panel.getCover();
                // A panel that already has a cover keeps it. The click succeeds, and no item is
                // used up.
                if (cover != null)
                {
                    return InteractionResult.SUCCESS;
                }
                boolean paid = false;
                // Outside creative mode one item is taken and the cover is marked paid, so
                // getDrops gives it back when the panel breaks. Creative covers cost nothing and
                // are not refunded.
                if (!player.isCreative())
                {
                    if (stack.isEmpty())
                    {
                        return InteractionResult.PASS;
                    }
                    stack.shrink(1);
                    paid = true;
                }
                panel.setCover(coverCandidate, paid);
                serverLevel.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.75f, 1f);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Opens or closes every panel linked to the anchor that has the same style, and returns
     * toggleOpen's result. useWithoutItem plays its sound only when this returns true.
     */
    public static boolean toggleAssembly(ServerLevel serverLevel, BlockPos anchor)
    {
        return GarageDoorWorldAssembly.toggleOpen(serverLevel, anchor, OPEN,
                (anchorState, state) -> anchorState.getValue(STYLE).equals(state.getValue(STYLE)));
    }

    public static boolean cycleAssemblyStyle(ServerLevel serverLevel, BlockPos anchor)
    {
        return cycleAssemblyStyle(serverLevel, anchor, 1);
    }

    /**
     * The predicate compares open state, so the style cycle spreads only across panels that are
     * currently all open or all closed like the anchor. delta is the step: the chisel passes -1
     * and the overload above passes 1.
     */
    public static boolean cycleAssemblyStyle(ServerLevel serverLevel, BlockPos anchor, int delta)
    {
        return GarageDoorWorldAssembly.cycleStyle(serverLevel, anchor, STYLE,
                (anchorState, state) -> anchorState.getValue(OPEN).equals(state.getValue(OPEN)),
                delta);
    }
}
