// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft;

/** Chat text formatting; this code names the type only. */
public enum ChatFormatting {
}
