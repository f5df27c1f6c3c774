// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block;

/** How a face must be covered to hold something up: FULL asks for the whole face. */
public enum SupportType {
    /**
     * The game also has CENTER and RIGID.
     */
    FULL
}
