package io.github.lanrito.framedblocks.api.camo;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/**
 * Camo content handler extension specific to the physical client
 */
public abstract class CamoContentClientHandler<T extends CamoContent<T>>
{
    /**
     * Retrieves a model for the given content instance used as the basis for camo rendering.
     * If no model can be retrieved for the content instance the missing model should be used instead
     */
    public abstract BlockStateModel getOrCreateModel(T content);

    /**
     * Creates one or more particles as if the given camo content object were broken.
     * Generally this is invoked when the player punches a camo'd block
     */
    public abstract Particle makeHitDestroyParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, T content, BlockPos pos);

    /**
     * Return the number of tint values ({@link com.mojang.blaze3d.vertex.BakedQuad#tintIndex()}) required to render
     * this content type
     */
    public abstract int getTintCount(T content);

    /**
     * Collects the tint values needed to render this content type
     * @param content The content object
     * @param accessor Can be used to access level and position information for context, such as environmental tinting
     * @param pos The position of the content object if it is part of a specific block, or {@code BlockPos#ZERO} in contexts where no world data is involved
     * @param tintValues The object to collect tint values into
     */
    public abstract void collectTintValues(T content, BlockAndTintGetter accessor, BlockPos pos, IntList tintValues);

    /**
     * Collects the tint values needed to render this content type in item form
     * @param content The content object
     * @param camo The itemstack holding this content object
     * @param tintValues The object to collect tint values into
     */
    public abstract void collectTintValues(T content, ItemStack camo, IntList tintValues);

    /**
     * Retrieve the tint value to use for particles generated from this content type
     * @param content The content object
     * @return The tint value to apply to particles (assuming the particle respects color multiplier values)
     */
    public abstract int getParticleTintValue(T content);
}
