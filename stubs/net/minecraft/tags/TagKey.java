// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.tags;

/** A named tag of a registry, such as "framedblocks:frameable". */
public record TagKey<T>(String location) {
}
