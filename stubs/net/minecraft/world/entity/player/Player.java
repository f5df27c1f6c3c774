// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** A player in creative or survival, facing a horizontal direction; keeps the messages it was sent. */
public class Player extends LivingEntity {
    private final boolean creative;
    private final Direction direction;
    private boolean shiftKeyDown;
    private final List<Component> messages = new ArrayList<>();

    public Player(boolean creative, Direction direction) {
        this.creative = creative;
        this.direction = direction;
    }

    public boolean isCreative() { return creative; }

    public Direction getDirection() { return direction; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * Only adds the message to the list getMessages returns; the game's player shows it in chat.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }

    public List<Component> getMessages() { return messages; }
}
