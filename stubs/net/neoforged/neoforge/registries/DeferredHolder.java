// Stand-in for NeoForge, not its code: only what this mod calls, written from those calls.
package net.neoforged.neoforge.registries;

import org.jspecify.annotations.Nullable;

/** An entry of a DeferredRegister; it has its value once the register was registered. */
public class DeferredHolder<R, T extends R> {
    private final String id;
    private @Nullable T value;

    DeferredHolder(String id) {
        this.id = id;
    }

    String id() { return id; }

    void bind(T value) { this.value = value; }

    public T value() {
        if (value == null) {
            throw new IllegalStateException("Trying to access unbound value: " + id);
        }
        return value;
    }
}
