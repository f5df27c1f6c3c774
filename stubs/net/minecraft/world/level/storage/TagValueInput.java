// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** Reads values from a tag; a value that cannot be read is reported. */
public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    public TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    @Override
    public boolean getBooleanOr(String key, boolean defaultValue) {
        return tag.get(key) instanceof Boolean value ? value : defaultValue;
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object encoded = tag.get(key);
        if (encoded == null) {
            return Optional.empty();
        }
        Optional<T> value = codec.decode(encoded);
        if (value.isEmpty()) {
            reporter.report("Cannot read " + key + ": " + encoded);
        }
        return value;
    }
}
