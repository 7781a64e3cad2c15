// Stand-in for Forge's ClientChatReceivedEvent
package net.minecraftforge.client.event;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** A chat message reaching the client. Cancelled: not shown; the message may be replaced. */
@Cancelable
public class ClientChatReceivedEvent extends Event {
    private static final UUID NIL_UUID = new UUID(0L, 0L);

    private Component message;
    private final UUID sender;

    public ClientChatReceivedEvent(Component message, UUID sender) {
        this.message = message;
        this.sender = sender;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /** Who sent it; the nil UUID for system messages. */
    public UUID getSender() {
        return sender;
    }

    public boolean isSystem() {
        return sender.equals(NIL_UUID);
    }

    /** A system message (no player sender), in chat or in the overlay above the hotbar. */
    @Cancelable
    public static class System extends ClientChatReceivedEvent {
        private final boolean overlay;

        public System(Component message, boolean overlay) {
            super(message, NIL_UUID);
            this.overlay = overlay;
        }

        public boolean isOverlay() {
            return overlay;
        }
    }
}
