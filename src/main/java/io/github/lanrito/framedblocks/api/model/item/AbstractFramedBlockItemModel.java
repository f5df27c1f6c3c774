package io.github.lanrito.framedblocks.api.model.item;

import io.github.lanrito.framedblocks.api.model.CachingModel;

import net.minecraft.client.renderer.item.ItemModel;

/**
 * Base item model class for Framed Blocks <br>
 * If you create a new framed block item model you should extend this class
 */
public abstract class AbstractFramedBlockItemModel implements ItemModel, CachingModel
{
    protected AbstractFramedBlockItemModel()
    {
        // Each instance registers itself here, which runs before any subclass field initializers.
        CachingModel.register(this);
    }
}
