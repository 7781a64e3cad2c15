// Stand-in for Minecraft's MobEffect (1.20.1)
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    /** "effect.namespace.path", from the id the effect is registered under. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        // An unregistered effect gives effect.unregistered here; Minecraft gives
        // effect.unregistered_sadface.
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getDisplayName */
    public Component m_19482_() { return Component.m_237115_(getDescriptionId()); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(this)); }
}
