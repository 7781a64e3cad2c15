// Stand-in for Forge's ForgeRegistry: an IForgeRegistry over one of the game's registries, with its default entry.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's ForgeRegistry keeps its own id and value maps and can register entries itself, but this
 * one only reads the wrapped game registry.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> vanilla;
    private final ResourceLocation defaultKey;

    /** defaultKey: the id answered for misses (null for none). */
    public ForgeRegistry(Registry<V> vanilla, ResourceLocation defaultKey) {
        this.vanilla = vanilla;
        this.defaultKey = defaultKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<V>> getRegistryKey() {
        return (ResourceKey<Registry<V>>) vanilla.key();
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return key != null && vanilla.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = key == null ? null : vanilla.get(key);
        return value == null && defaultKey != null ? vanilla.get(defaultKey) : value;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation key = value == null ? null : vanilla.getKey(value);
        return key == null ? defaultKey : key;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(vanilla.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        return Collections.unmodifiableSet(vanilla.m_6579_());
    }
}
