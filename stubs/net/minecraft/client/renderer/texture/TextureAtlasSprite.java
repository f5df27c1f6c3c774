// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.client.renderer.texture;

/** A texture on the renderer's atlas; this code names the type only. */
public class TextureAtlasSprite {
}
