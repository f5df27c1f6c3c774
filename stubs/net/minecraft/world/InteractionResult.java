// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world;

/** SUCCESS claims the click; PASS leaves it to others; FAIL refuses it. */
public enum InteractionResult {
    SUCCESS, PASS, FAIL
}
