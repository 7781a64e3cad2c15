// Stand-in for Minecraft's CreativeModeTabs (1.20.1): the key of the vanilla tab the mod places its tab after
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256797_ =
        ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "combat"));
}
