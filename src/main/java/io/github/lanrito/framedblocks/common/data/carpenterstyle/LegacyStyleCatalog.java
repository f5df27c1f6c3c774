package io.github.lanrito.framedblocks.common.data.carpenterstyle;

public final class LegacyStyleCatalog {
    private LegacyStyleCatalog() {}

    /** Garage door panel styles; {@link #next()} cycles through them and wraps around. */
    public enum GarageDoor {
        DEFAULT, FLUSH, SLATTED, WINDOWS, TOP_WINDOW, OPEN_LATTICE, GLAZED_LATTICE;

        /**
         * The order of the constants is the cycle order; GLAZED_LATTICE.next() returns DEFAULT.
         */
        public GarageDoor next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /** Fence and gate styles; {@link #next()} cycles through them and wraps around. */
    public enum FenceAndGate {
        VANILLA, VANILLA_X1, VANILLA_X2, VANILLA_X3, PICKET, SHADOWBOX, WALL;

        /**
         * WALL.next() returns VANILLA; reordering the constants changes the cycle.
         */
        public FenceAndGate next() { return values()[(ordinal() + 1) % values().length]; }
    }
}
