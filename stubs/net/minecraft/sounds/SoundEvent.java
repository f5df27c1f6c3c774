// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
