// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.material;

/** The fluid in a block; EMPTY where there is none. */
public record FluidState(boolean isEmpty) {
    public static final FluidState EMPTY = new FluidState(true);
}
