// Stand-in for Forge's RegisterKeyMappingsEvent
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus at load; a mapping registered here receives the presses of its key. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> registered = new ArrayList<>();

    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
        registered.add(mapping);
    }

    /** The mappings registered through this event. */
    public List<KeyMapping> registered() {
        return Collections.unmodifiableList(registered);
    }
}
