/*
 * Client-side half of death protection. A tick counter is active while the local player holds the
 * mod's stick in either hand, and is kept while the player is dying. While it is active, the death
 * screen is cancelled and a reset request goes to the server instead. System chat messages that
 * look like death messages about the player are also hidden. All state is static and is cleared
 * whenever there is no local player.
 */
package com.brilario.client;

import com.brilario.BrilaRioMod;
import com.brilario.network.ModNetwork;
import com.brilario.registry.ModItems;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BrilaRioMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientDeathProtectionHandler {
    /**
     * 40 ticks is two seconds at the normal client tick rate.
     */
    private static final int PROTECTION_GRACE_TICKS = 40;
    private static int protectionTicks;
    private static int resetRequestCooldown;

    private ClientDeathProtectionHandler() { }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the end phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // With no local player, for example after leaving a world, both counters reset so
        // protection never carries over.
        if (minecraft.f_91074_ == null) {
            protectionTicks = 0;
            resetRequestCooldown = 0;
            return;
        }
        // Protection stays active while the stick is held, and is kept while the player is dying
        if (minecraft.f_91074_.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get()) || minecraft.f_91074_.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            protectionTicks = PROTECTION_GRACE_TICKS;
        } else if (!minecraft.f_91074_.m_21224_()) {
            protectionTicks = 0;
        }
        // Counts down to 0, re-arming the reset request.
        if (resetRequestCooldown > 0) resetRequestCooldown--;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onScreenOpening(ScreenEvent.Opening event) {
        // Only death screens are intercepted, and only while protection is active.
        if (!(event.getNewScreen() instanceof DeathScreen) || protectionTicks <= 0) return;
        // Suppress the death screen and ask the server for a reset instead
        event.setCanceled(true);
        // At most one reset request per 20 client ticks, even if the screen tries to open
        // repeatedly.
        if (resetRequestCooldown == 0) {
            resetRequestCooldown = 20;
            ModNetwork.requestDeathReset();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSystemChat(ClientChatReceivedEvent.System event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (protectionTicks <= 0 || minecraft.f_91074_ == null) return;
        // Cancelled at HIGHEST priority, so the matching message is dropped before other chat
        // handlers see it.
        if (isDeathMessage(event.getMessage(), minecraft.f_91074_.m_7755_().getString())) event.setCanceled(true);
    }

    /**
     * Checks in order: a translation key starting with "death.", then each sibling component
     * recursively, then a plain-text fallback. The fallback needs the player's name plus one of
     * the listed words, compared in lower case.
     */
    private static boolean isDeathMessage(Component message, String playerName) {
        if (message.m_214077_() instanceof TranslatableContents translatable && translatable.m_237508_().startsWith("death.")) return true;
        for (Component sibling : message.m_7360_()) if (isDeathMessage(sibling, playerName)) return true;
        String text = message.getString().toLowerCase(Locale.ROOT);
        String name = playerName.toLowerCase(Locale.ROOT);
        return text.contains(name) && (text.contains("died") || text.contains("slain") || text.contains("killed") || text.contains("death") || text.contains("\u6b7b\u4ea1") || text.contains("\u6b7b\u3093") || text.contains("\u5012\u3055\u308c"));
    }
}
