// Stand-in for Minecraft's Registry (1.20.1)
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Values by id, in registration order. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value, or null if absent. */
    T get(ResourceLocation id);

    /** The id of the value, or null if absent. */
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    /** entrySet */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** getTag: the tag's holders, empty when the tag is not bound. */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);
}
