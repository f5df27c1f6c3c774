// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.redstone;

/** The direction a neighbour update travels in; updates here carry none. */
public final class Orientation {
    private Orientation() {}
}
