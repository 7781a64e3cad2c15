// Stand-in for Minecraft's MobEffects (1.20.1): the vanilla effects the stand-in knows
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only three effects; Minecraft's MobEffects declares every vanilla effect.
 */
public final class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = register("speed", new MobEffect());
    public static final MobEffect POISON = register("poison", new MobEffect());
    public static final MobEffect REGENERATION = register("regeneration", new MobEffect());

    private static MobEffect register(String name, MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", name), effect);
    }
}
