/*
 * On each END client tick, drains the pending presses of OPEN_WORLD_UI. Each press that passes the
 * checks below sends a world UI request to the server through ModNetwork.requestWorldUi. A press
 * is acted on only when f_91074_ is set, f_91080_ is null, and at least one of the two stack
 * checks finds MINECRAFTER_STICK.
 */
package com.brilario.client;

import com.brilario.network.ModNetwork;
import com.brilario.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brilario", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WorldUiKeyHandler {

    private WorldUiKeyHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work happens only in the END phase, so presses are processed once per tick rather than
        // in both phases.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        while (WorldUiKeyMapping.OPEN_WORLD_UI.m_90859_()) {
            // A press that arrives while f_91074_ is null or f_91080_ is non-null has already been
            // taken by the loop condition, so it is dropped rather than kept for a later tick.
            if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) continue;
            if (minecraft.f_91074_.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
                    || minecraft.f_91074_.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
                ModNetwork.requestWorldUi();
            }
        }
    }
}
