// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

public final class LootParams {
    private LootParams() {}

    /** What a loot table is rolled with, such as the broken block's entity. */
    public static class Builder {
        private final Map<LootContextParams.Key<?>, Object> parameters = new HashMap<>();

        public <T> Builder withOptionalParameter(LootContextParams.Key<T> key, @Nullable T value) {
            if (value != null) {
                parameters.put(key, value);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> @Nullable T getOptionalParameter(LootContextParams.Key<T> key) {
            return (T) parameters.get(key);
        }
    }
}
