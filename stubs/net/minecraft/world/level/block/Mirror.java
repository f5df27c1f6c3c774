// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** LEFT_RIGHT swaps north and south; FRONT_BACK swaps west and east. */
public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors the given direction. */
    public Rotation getRotation(Direction direction) {
        Direction.Axis flipped = switch (this) {
            case NONE -> null;
            case LEFT_RIGHT -> Direction.Axis.Z;
            case FRONT_BACK -> Direction.Axis.X;
        };
        return direction.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
