// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Values (booleans, strings, nested tags) by key. */
public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Accepts any object, where the game's CompoundTag holds only Tag values.
     */
    public void put(String key, Object value) { values.put(key, value); }

    public @Nullable Object get(String key) { return values.get(key); }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
