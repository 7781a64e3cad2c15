// Stand-in for Minecraft's DefaultAttributes (1.20.1): the attribute suppliers of the living vanilla types
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    /**
     * Only four types get suppliers here, with at most four attributes each; Minecraft's table
     * covers every living vanilla type and gives more (a zombie also has follow range and armour).
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, living(20.0, 0.1).add(Attributes.f_22281_, 1.0).build());
        SUPPLIERS.put(EntityType.PIG, living(10.0, 0.25).build());
        SUPPLIERS.put(EntityType.ZOMBIE, living(20.0, 0.23).add(Attributes.f_22281_, 3.0).build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, living(200.0, 0.7).build());
    }

    private static AttributeSupplier.Builder living(double maxHealth, double movementSpeed) {
        return AttributeSupplier.builder()
            .add(Attributes.f_22276_, maxHealth)
            .add(Attributes.f_22279_, movementSpeed)
            .add(Attributes.f_22278_, 0.0);
    }

    /** getSupplier: null for a type without default attributes. */
    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
