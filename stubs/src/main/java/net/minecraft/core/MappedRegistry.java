// Stand-in for Minecraft's MappedRegistry (1.20.1)
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry keeping insertion order; tags are bound with bindTag. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Adds the value under the id (ids are unique); returns the value. */
    public <V extends T> V register(ResourceLocation id, V value) {
        registerForHolder(id, value);
        return value;
    }

    /**
     * There is no freezing here, so ids can be added at any time, whereas the game's registry
     * throws once frozen; a null value is also accepted and left unbound, while the game rejects
     * it.
     */
    public Holder.Reference<T> registerForHolder(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.m_135782_());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        if (value != null) byValue.put(value, holder);
        return holder;
    }

    /** Sets the tag's members (replacing an earlier binding); every value must be registered here. */
    public void bindTag(TagKey<T> tag, List<T> values) {
        List<Holder<T>> holders = new ArrayList<>();
        for (T value : values) {
            Holder.Reference<T> holder = byValue.get(value);
            if (holder == null) throw new IllegalStateException("Tag " + tag.location() + " holds an unregistered value " + value);
            holders.add(holder);
        }
        tags.put(tag, new HolderSet.Named<>(holders));
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null || !holder.isBound() ? null : holder.m_203334_();
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = value == null ? null : byValue.get(value);
        return holder == null ? null : holder.key().m_135782_();
    }

    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        for (Holder.Reference<T> holder : byId.values())
            if (holder.isBound()) entries.add(new AbstractMap.SimpleImmutableEntry<>(holder.key(), holder.m_203334_()));
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Iterator<T> iterator() {
        List<T> values = new ArrayList<>();
        for (Holder.Reference<T> holder : byId.values()) if (holder.isBound()) values.add(holder.m_203334_());
        return values.iterator();
    }
}
