// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean defaultValue);

    /** The value stored under key, or empty when it is missing or cannot be read. */
    <T> Optional<T> read(String key, Codec<T> codec);
}
