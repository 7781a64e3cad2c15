// Stand-in for Minecraft's Registry (1.20.1)
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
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

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    /** entrySet */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** getTag: the tag's holders, empty when the tag is not bound. */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default T get(ResourceKey<T> key) {
        return key == null ? null : get(key.m_135782_());
    }

    default Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    default Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key(), id));
    }

    default Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return m_6579_();
    }

    default Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return m_203431_(tag);
    }

    default int size() {
        return keySet().size();
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }
}
