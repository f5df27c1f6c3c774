// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** The server's level: not client side. */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }
}
