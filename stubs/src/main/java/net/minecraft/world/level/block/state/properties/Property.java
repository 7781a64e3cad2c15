// Stand-in for Minecraft's Property (1.20.1)
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** getName */
    public String m_61708_() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    public abstract Collection<T> getPossibleValues();

    /** The text form of a value, as block state strings show it. */
    public abstract String getName(T value);

    /** getValue(String): the value with that text form, if the property has one. */
    public Optional<T> m_6215_(String text) {
        return getPossibleValues().stream().filter(value -> getName(value).equals(text)).findFirst();
    }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + "}"; }
}
