// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package com.mojang.serialization;

import java.util.Optional;

/** Turns a value into tag data and back; decoding answers empty for data it cannot read. */
public interface Codec<A> {
    Object encode(A value);

    /**
     * The game's Codec decodes through DynamicOps into a DataResult carrying an error message;
     * this stub takes no ops and answers an Optional.
     */
    Optional<A> decode(Object encoded);
}
