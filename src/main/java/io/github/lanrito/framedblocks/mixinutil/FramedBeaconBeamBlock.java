/*
 * Holds a per-thread, one-shot color override: the next read on the same thread returns and clears
 * a stored color, otherwise it returns the caller's default.
 */
package io.github.lanrito.framedblocks.mixinutil;

public final class FramedBeaconBeamBlock
{
    private static final ThreadLocal<Integer> CUSTOM_COLOR = new ThreadLocal<>();

    private FramedBeaconBeamBlock() {}

    public static void setCustomColor(int color)
    {
        CUSTOM_COLOR.set(color);
    }

    public static int getCustomColorOrDefault(int defaultColor)
    {
        Integer customColor = CUSTOM_COLOR.get();
        if (customColor != null)
        {
            // Cleared so a color set once affects only one read.
            CUSTOM_COLOR.remove();
            return customColor;
        }
        return defaultColor;
    }
}
