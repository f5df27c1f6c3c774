// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/** Entries by id ("namespace:path") and the tags the host bound, as a data pack would. */
public final class Registry<T> {
    private final Map<String, T> byId = new HashMap<>();
    private final Map<T, String> byValue = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    /**
     * Only ids are checked for duplicates; the game's registry also throws when one value is
     * registered twice.
     */
    public <V extends T> V register(String id, V value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byValue.put(value, id);
        return value;
    }

    public @Nullable T getValue(String id) { return byId.get(id); }

    public @Nullable String getKey(T value) { return byValue.get(value); }

    /** Replaces the tag's contents, as a data pack reload does; no values empties it. */
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        tags.put(tag, Set.of(values));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
