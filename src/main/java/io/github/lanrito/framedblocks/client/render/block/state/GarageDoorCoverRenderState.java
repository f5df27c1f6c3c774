/*
 * Per-frame data for drawing a garage door cover block entity. It holds four separate block model
 * render states (cover, panel, glass, iron), the sprites for the cover and glass, and placement
 * and animation values such as lift, rise and visible height. It is a mutable holder whose public
 * fields are meant to be assigned directly.
 */
package io.github.lanrito.framedblocks.client.render.block.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public final class GarageDoorCoverRenderState extends BlockEntityRenderState
{
    public final BlockModelRenderState coverModel = new BlockModelRenderState();
    public final BlockModelRenderState panelModel = new BlockModelRenderState();
    public final BlockModelRenderState glassModel = new BlockModelRenderState();
    public final BlockModelRenderState ironModel = new BlockModelRenderState();

    /**
     * Defaults to north until a value is assigned, so the field is never null.
     */
    public Direction facing = Direction.NORTH;
    public boolean visible;
    public boolean hasCover;
    public TextureAtlasSprite coverSprite;
    public TextureAtlasSprite glassSprite;
    public boolean animatePanel;
    public int style;
    public boolean topSegment;
    public boolean bottomSegment;
    public float lift;
    public float rise;
    public float visibleHeight;
}
