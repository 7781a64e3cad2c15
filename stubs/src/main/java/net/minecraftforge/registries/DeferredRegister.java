// Stand-in for Forge's DeferredRegister: queues a mod's entries and registers them when the registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Forge's DeferredRegister also has getEntries and makeRegistry, which this one lacks.
 */
public class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> handle, Supplier<? extends T> supplier) {
    }

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<ResourceLocation, Entry<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;
    private boolean registeredOnBus;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> handle = new RegistryObject<>(id);
        if (entries.putIfAbsent(id, new Entry<>(handle, supplier)) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return handle;
    }

    /** Adds the RegisterEvent listener that creates and registers every queued entry. */
    public void register(IEventBus bus) {
        if (registeredOnBus) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registeredOnBus = true;
        bus.addListener(this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        seenRegisterEvent = true;
        for (Entry<? extends T> entry : entries.values()) {
            registerEntry(event, entry);
        }
    }

    private <I extends T> void registerEntry(RegisterEvent event, Entry<I> entry) {
        I value = entry.supplier().get();
        if (value == null) {
            throw new NullPointerException("Supplier for " + entry.handle().getId() + " returned null");
        }
        event.register(registryKey, entry.handle().getId(), () -> value);
        entry.handle().bind(value);
    }
}
