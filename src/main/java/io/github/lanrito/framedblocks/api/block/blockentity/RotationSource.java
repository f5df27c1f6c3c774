package io.github.lanrito.framedblocks.api.block.blockentity;

/**
 * Distinguishes rotations applied from a structure from live wrench rotations.
 */
public enum RotationSource
{
    STRUCTURE,
    /** Live wrench rotation. */
    WRENCH
}
