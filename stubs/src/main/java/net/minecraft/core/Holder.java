// Stand-in for Minecraft's Holder (1.20.1)
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A value, either held directly or through a registry reference that can be rebound. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T held) implements Holder<T> {
        @Override public T m_203334_() { return held; }
    }

    /** A registry entry: a key and a bound value. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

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
    }
}
