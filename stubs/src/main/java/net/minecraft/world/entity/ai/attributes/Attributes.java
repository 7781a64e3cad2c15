// Stand-in for Minecraft's Attributes (1.20.1): the attributes the stand-in knows
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Attributes {
    private static final Map<String, Attribute> BY_NAME = new LinkedHashMap<>();
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);

    private static Attribute register(String name, double defaultValue, double min, double max) {
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue, min, max);
        BY_NAME.put("minecraft:" + name, attribute);
        return attribute;
    }

    /** The attribute saved under this id ("minecraft:generic.max_health"), or null. */
    public static Attribute byName(String id) { return BY_NAME.get(id); }

    /** The id an attribute is saved under. */
    public static String nameOf(Attribute attribute) {
        return BY_NAME.entrySet().stream().filter(entry -> entry.getValue() == attribute)
            .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
