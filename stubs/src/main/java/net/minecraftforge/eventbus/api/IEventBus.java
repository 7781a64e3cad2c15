// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers static @SubscribeEvent methods of a Class, or instance @SubscribeEvent methods of an object. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Removes the listeners added for this object (a Class, an instance or a Consumer given to addListener). */
    void unregister(Object target);

    /** Calls the listeners for the event's class and its superclasses; returns whether the event was cancelled. */
    boolean post(Event event);
}
