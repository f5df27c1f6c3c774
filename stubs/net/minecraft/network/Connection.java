// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.network;

/** The network connection a packet came in on; nothing is sent over it here. */
public class Connection {
}
