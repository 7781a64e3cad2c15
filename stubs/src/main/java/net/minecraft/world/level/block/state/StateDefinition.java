// Stand-in for Minecraft's StateDefinition (1.20.1)
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Every state a block can be in: one per combination of its property values. */
public final class StateDefinition {
    private final Block owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<BlockState> states;

    private StateDefinition(Block owner, Map<String, Property<?>> propertiesByName) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(propertiesByName);
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(partial);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        List<BlockState> built = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            built.add(new BlockState(owner, values, this));
        }
        this.states = List.copyOf(built);
    }

    /** getProperty(name): null when the block has no such property. */
    public Property<?> m_61081_(String name) {
        return propertiesByName.get(name);
    }

    public BlockState any() { return states.get(0); }

    BlockState stateWith(Map<Property<?>, Comparable<?>> values) {
        for (BlockState state : states) {
            if (state.m_61148_().equals(values)) {
                return state;
            }
        }
        throw new IllegalArgumentException("No state of " + owner + " with " + values);
    }

    public static class Builder {
        private final Block owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        public Builder add(Property<?>... added) {
            for (Property<?> property : added) {
                // A second property with the same name replaces the first here, unlike Minecraft's
                // builder, which throws on a duplicate property name.
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition create() {
            return new StateDefinition(owner, properties);
        }
    }
}
