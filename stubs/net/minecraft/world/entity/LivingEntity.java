// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.entity;

/** A mob or a player. */
public abstract class LivingEntity {
}
