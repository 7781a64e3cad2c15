// Stand-in for Forge's IForgeRegistry: Forge's view of a game registry (ids, values, entries).
package net.minecraftforge.registries;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    boolean containsKey(ResourceLocation key);

    /** The value with this id; for a registry with a default (items, blocks: air; entity types: pig) that default when absent, else null. */
    V getValue(ResourceLocation key);

    /** The id of this value; for a registry with a default, the default id when absent, else null. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
