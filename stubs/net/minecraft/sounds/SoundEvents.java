// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent IRON_DOOR_OPEN = new SoundEvent("minecraft:block.iron_door.open");
    public static final SoundEvent IRON_DOOR_CLOSE = new SoundEvent("minecraft:block.iron_door.close");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = new SoundEvent("minecraft:entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = new SoundEvent("minecraft:entity.item_frame.rotate_item");
    public static final SoundEvent LEVER_CLICK = new SoundEvent("minecraft:block.lever.click");

    private SoundEvents() {}
}
