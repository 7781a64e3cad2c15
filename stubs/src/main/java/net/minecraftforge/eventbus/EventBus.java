// Stand-in for Forge's EventBus: listeners by event class, called by priority, cancellation honoured.
package net.minecraftforge.eventbus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, Consumer<Event> action, long order) {
    }

    private static final Comparator<Listener> ORDER =
        Comparator.comparing(Listener::priority).thenComparingLong(Listener::order);

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong counter = new AtomicLong();

    public EventBus() {
    }

    @Override
    public void register(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        // getDeclaredMethods also finds non-public methods but no inherited ones, while Forge's
        // register(Class) takes only public ones, inherited included, through getMethods.
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                methods.add(method);
            }
        }
        methods.sort(Comparator.comparing(Method::getName));
        for (Method method : methods) {
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but its argument is not a single Event");
            }
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            MethodHandle handle;
            try {
                method.setAccessible(true);
                handle = MethodHandles.lookup().unreflect(method);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalArgumentException("Cannot access listener " + method, e);
            }
            Consumer<Event> action = event -> {
                try {
                    handle.invoke(event);
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            };
            add(params[0], info.priority(), action);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == null || type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Failed to resolve the event type of listener " + consumer);
        }
        add(type, priority, event -> consumer.accept((T) event));
    }

    private void add(Class<?> eventType, EventPriority priority, Consumer<Event> action) {
        listeners.add(new Listener(eventType, priority, action, counter.getAndIncrement()));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                matching.add(listener);
            }
        }
        matching.sort(ORDER);
        for (Listener listener : matching) {
            // Stops at the first cancellation and skips every later listener, while Forge still
            // calls listeners marked receiveCanceled, an option this SubscribeEvent lacks.
            if (event.isCanceled()) {
                break;
            }
            listener.action().accept(event);
        }
        return event.isCanceled();
    }
}
