// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/** Writes values into a tag. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    /**
     * Reporter and ops go unused here; Minecraft encodes with ops and reports failed encodes.
     */
    public TagValueOutput(ProblemReporter reporter, NbtOps ops, CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public void putBoolean(String key, boolean value) { tag.put(key, value); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.encode(value)); }

    public CompoundTag buildResult() { return tag; }
}
