// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.util;

/** Told of data that could not be read. */
@FunctionalInterface
public interface ProblemReporter {
    /** Drops every report. */
    ProblemReporter DISCARDING = problem -> {};

    void report(String problem);
}
