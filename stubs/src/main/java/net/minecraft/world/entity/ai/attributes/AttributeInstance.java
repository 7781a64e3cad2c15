// Stand-in for Minecraft's AttributeInstance (1.20.1): an entity's value of one attribute (no modifiers)
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }

    /** setBaseValue */
    public void m_22100_(double value) { this.baseValue = value; }

    /** getValue: the base value kept inside the attribute's range. */
    public double m_22135_() { return attribute.sanitizeValue(baseValue); }
}
