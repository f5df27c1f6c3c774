// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; no shape here depends on it. */
public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
