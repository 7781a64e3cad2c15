/*
 * Defines the OPEN_WORLD_UI key mapping, bound by default to key code 82, and registers it during
 * key-mapping registration so WorldUiKeyHandler can poll it.
 */
package com.brilario.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brilario", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WorldUiKeyMapping {
    public static final KeyMapping OPEN_WORLD_UI = new KeyMapping(
        "key.brilario.open_world_ui",
        InputConstants.Type.KEYSYM,
        82, // R key
        "key.categories.brilario"
    );

    private WorldUiKeyMapping() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // This listener sits on the MOD bus, as its class annotation sets, while WorldUiKeyHandler
        // listens for ticks on the FORGE bus.
        event.register(OPEN_WORLD_UI);
    }
}
