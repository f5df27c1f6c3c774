// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int min, int max) {
        // Unlike Minecraft, invalid bounds don't throw here.
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    /** Values min to max, both included. */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
