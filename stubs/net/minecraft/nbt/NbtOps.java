// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.nbt;

/** Names the tag format that values are written in; this stand-in writes no other. */
public final class NbtOps {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}
}
