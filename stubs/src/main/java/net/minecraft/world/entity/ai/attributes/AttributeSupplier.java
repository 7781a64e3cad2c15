// Stand-in for Minecraft's AttributeSupplier (1.20.1): the attributes and base values a type starts with
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public static Builder builder() { return new Builder(); }

    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) { return baseValues.containsKey(attribute); }

    /** getBaseValue: throws for an attribute the supplier lacks. */
    public double m_22253_(Attribute attribute) {
        Double value = baseValues.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return value;
    }

    /**
     * Minecraft's AttributeSupplier has no such map of doubles; it keeps an attribute instance for
     * each attribute, holding its base value and modifiers.
     */
    public Map<Attribute, Double> baseValues() { return baseValues; }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
