// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.client.renderer.blockentity.state;

/** The base of what the renderer draws for a block entity; this code only extends it. */
public class BlockEntityRenderState {
}
