// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries; they are global here, so the serialization format needs nothing added. */
    interface Provider {
        default <T> T createSerializationContext(T ops) { return ops; }
    }
}
