// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putBoolean(String key, boolean value);

    <T> void store(String key, Codec<T> codec, T value);
}
