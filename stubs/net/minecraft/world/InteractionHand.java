// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
