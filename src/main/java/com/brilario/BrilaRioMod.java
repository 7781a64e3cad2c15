/*
 * Entry point of the mod. Its constructor wires everything at load time. Item and creative-tab
 * registries go on the mod event bus, the network channel is set up, and then static handler
 * methods are subscribed on the Forge game bus. Each handler is registered by method reference, so
 * the event type comes from the method's parameter. Priorities decide which handler sees a shared
 * event first.
 */
package com.brilario;

import com.brilario.network.ModNetwork;
import com.brilario.registry.ModCreativeTabs;
import com.brilario.registry.ModItems;
import com.brilario.server.BlockInspectorHandler;
import com.brilario.server.CustomDropHandler;
import com.brilario.server.EntityInspectorHandler;
import com.brilario.server.EntitySpawnStatsHandler;
import com.brilario.server.ExternalInfluenceProtectionHandler;
import com.brilario.server.BrilaRioRetentionHandler;
import com.brilario.server.PersistentEntityDeletionHandler;
import com.brilario.server.PlayerDeathProtectionHandler;
import com.brilario.server.PlayerDeathResetHandler;
import com.brilario.server.TargetMoveHandler;
import com.brilario.server.WorldRegenerationHandler;
import com.brilario.server.WorldSpawnControlHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The annotation value must match MOD_ID, which is also passed to the client-side subscriber
 * annotation.
 */
@Mod(BrilaRioMod.MOD_ID)
public final class BrilaRioMod {
    public static final String MOD_ID = "brilario";

    /**
     * Forge builds this object once and passes in the loading context, which supplies the
     * mod-specific event bus.
     */
    public BrilaRioMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        // Items and creative tabs are deferred registrations, so they must be attached to the mod
        // bus before registry events fire.
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // The channel is registered before any game event can make a handler send or receive
        // packets.
        ModNetwork.register();
        // Handlers with no priority argument run at the default normal priority.
        MinecraftForge.EVENT_BUS.addListener(EntityInspectorHandler::onEntityInteract);
        MinecraftForge.EVENT_BUS.addListener(EntityInspectorHandler::onEntityInteractSpecific);
        MinecraftForge.EVENT_BUS.addListener(BlockInspectorHandler::onBlockInteract);
        MinecraftForge.EVENT_BUS.addListener(CustomDropHandler::onLivingDrops);
        // All the death-protection listeners use HIGHEST so they act on damage, death and effect
        // events before normal-priority listeners from other mods.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingAttack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingHurt);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingDamage);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingFall);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingKnockBack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingUseTotem);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onLivingDeath);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onMobEffectApplicable);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathProtectionHandler::onPlayerTick);
        // Item tossing, clone and respawn are also handled at HIGHEST so retention and death reset
        // run ahead of other listeners.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, BrilaRioRetentionHandler::onItemToss);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathResetHandler::onPlayerClone);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerDeathResetHandler::onPlayerRespawn);
        // Commands, teleports and dimension travel are intercepted first so later listeners see
        // them only if not cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ExternalInfluenceProtectionHandler::onCommand);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ExternalInfluenceProtectionHandler::onTeleport);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ExternalInfluenceProtectionHandler::onTravelToDimension);
        // Three handlers share EntityJoinLevelEvent and run in priority order: persistent deletion
        // at HIGHEST, spawn control at HIGH, spawn statistics at LOWEST. Listeners added this way
        // do not receive cancelled events, so the statistics handler only sees joins the earlier
        // two let through.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PersistentEntityDeletionHandler::onEntityJoinLevel);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, WorldSpawnControlHandler::onEntityJoinLevel);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, EntitySpawnStatsHandler::onEntityJoinLevel);
        // World regeneration spans the whole server lifecycle: before start, every tick, after
        // stop and on player login.
        MinecraftForge.EVENT_BUS.addListener(WorldRegenerationHandler::onServerAboutToStart);
        MinecraftForge.EVENT_BUS.addListener(WorldRegenerationHandler::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(WorldRegenerationHandler::onServerStopped);
        MinecraftForge.EVENT_BUS.addListener(WorldRegenerationHandler::onPlayerLoggedIn);
        // Per-player tick work is paired with logout and server-stopping hooks, which end it when
        // a player or the server goes away.
        MinecraftForge.EVENT_BUS.addListener(TargetMoveHandler::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(TargetMoveHandler::onPlayerLoggedOut);
        MinecraftForge.EVENT_BUS.addListener(TargetMoveHandler::onServerStopping);
        // The deletion handler also has tick and shutdown hooks besides its join listener.
        MinecraftForge.EVENT_BUS.addListener(PersistentEntityDeletionHandler::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(PersistentEntityDeletionHandler::onServerStopping);
        MinecraftForge.EVENT_BUS.addListener(PersistentEntityDeletionHandler::onServerStopped);
    }
}
