// Stand-in for Forge's RegisterKeyMappingsEvent
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus at load; a mapping registered here receives the presses of its key. */
public class RegisterKeyMappingsEvent extends Event {
    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
