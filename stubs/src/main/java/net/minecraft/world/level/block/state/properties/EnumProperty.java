// Stand-in for Minecraft's EnumProperty (1.20.1)
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** Values are named by their toString (the lowercase name for the stand-in's enums). */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> valueClass, List<T> values) {
        super(name, valueClass);
        this.values = List.copyOf(values);
    }

    @Override public Collection<T> getPossibleValues() { return values; }

    @Override public String getName(T value) { return value.toString(); }
}
