// Stand-in for Forge's RegistryObject: a handle to a DeferredRegister entry, filled when its RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<T> key;
    private T value;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.key = ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, id);
    }

    void bind(T value) {
        this.value = value;
    }

    /** The registered value; throws if its registry event has not fired yet. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
