// Stand-in for Minecraft's Holder (1.20.1)
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A value, either held directly or through a registry reference that can be rebound. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    default T value() {
        return m_203334_();
    }

    default boolean is(TagKey<T> tag) {
        return false;
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T held) implements Holder<T> {
        @Override public T m_203334_() { return held; }
    }

    /** A registry entry: a key, a bound value, and the tags it is in. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }
        public boolean isBound() { return value != null; }

        @Override
        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        /** bindValue */
        public void m_247654_(T value) {
            this.value = value;
        }

        public Set<TagKey<T>> tags() { return tags; }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
