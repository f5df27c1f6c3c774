// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.client.renderer.block;

/** What the renderer draws of one block model; this code only allocates it. */
public class BlockModelRenderState {
}
