/*
 * Records a non-player entity's UUID through DeletedEntitySavedData, removes the entity at once,
 * and keeps removing anything under that UUID afterwards. deletePermanently and onEntityJoinLevel
 * both give the UUID a countdown of RETRY_TICKS in pendingRetries. onServerTick then looks the
 * UUID up in each server level on every end-phase tick until the countdown runs out, and every
 * FULL_CHECK_INTERVAL_TICKS ticks it also sweeps all recorded UUIDs. forceRemove escalates from
 * ordinary calls to writing the removal reason by reflection, through two Entity fields resolved
 * once at class load. pendingRetries is static until onServerStopped clears it, and this class
 * never removes a UUID from the saved records.
 */
package com.brilario.server;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/**
 * Keeps deleted non-player entities deleted, including when they try to join a level again later.
 */
public final class PersistentEntityDeletionHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Countdown for pendingRetries: a UUID put in with 100 is looked up on 100 consecutive
     * end-phase ticks, and the 100th decrement reaches 0 and drops it.
     */
    private static final int RETRY_TICKS = 100;
    /**
     * The full sweep runs when the tick counter from m_129921_() is a multiple of 20, for example
     * at ticks 0, 20 and 40.
     */
    private static final int FULL_CHECK_INTERVAL_TICKS = 20;
    /**
     * Maps a UUID to its remaining retry ticks; adding a UUID that is already present resets its
     * countdown instead of adding a second entry.
     */
    private static final Map<UUID, Integer> pendingRetries = new HashMap<>();
    /**
     * A null here disables the reflective fallback in forceDetachFromWorld, which then only logs.
     */
    private static final Field REMOVAL_REASON_FIELD = findEntityField("f_146795_", "removalReason");
    private static final Field LEVEL_CALLBACK_FIELD = findEntityField("f_146801_", "levelCallback");
    /**
     * Set on the first hard-removal failure, so at most one such error is logged while the class
     * is loaded.
     */
    private static boolean hardRemovalFailureLogged;

    private PersistentEntityDeletionHandler() {
    }

    /** Persistently suppresses the entity and performs an immediate hard removal. */
    public static void deletePermanently(Entity entity) {
        // A part of a multipart entity is replaced by its root parent, so the UUID recorded and
        // removed is that of the whole entity.
        entity = normalizeMultipartEntity(entity);
        if (!(entity.m_9236_() instanceof ServerLevel level) || entity instanceof Player) {
            return;
        }

        UUID entityId = entity.m_20148_();
        // Recording the UUID before removing means a later join under the same UUID is cancelled
        // by onEntityJoinLevel, even if the removal below does not take.
        DeletedEntitySavedData.get(level).add(entityId);
        pendingRetries.put(entityId, RETRY_TICKS);
        forceRemove(entity);
    }

    /** Blocks suppressed entities from joining a level. */
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || event.getEntity() instanceof Player) {
            return;
        }
        UUID entityId = event.getEntity().m_20148_();
        if (!DeletedEntitySavedData.get(level).contains(entityId)) {
            return;
        }
        // The join is cancelled, and the UUID gets a fresh countdown so the entity is also
        // searched for and removed over the next RETRY_TICKS ticks.
        event.setCanceled(true);
        pendingRetries.put(entityId, RETRY_TICKS);
        forceRemove(event.getEntity());
    }

    /** Re-removes suppressed entities briefly and rescans indexed entities periodically. */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Running only in the END phase makes each countdown fall by exactly one per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        // Entries are dropped through the iterator so the map can shrink while it is being walked.
        Iterator<Map.Entry<UUID, Integer>> retries = pendingRetries.entrySet().iterator();
        while (retries.hasNext()) {
            Map.Entry<UUID, Integer> retry = retries.next();
            forceRemoveByUuid(server, retry.getKey());
            // An entry at 1 gets one last removal, reaches 0 and is deleted; an entry at 100 is
            // stored back as 99.
            int remainingTicks = retry.getValue() - 1;
            if (remainingTicks <= 0) {
                retries.remove();
            } else {
                retry.setValue(remainingTicks);
            }
        }

        if (server.m_129921_() % FULL_CHECK_INTERVAL_TICKS == 0) {
            removeAllSuppressedEntities(server);
        }
    }

    /** Removes suppressed entities and marks the suppression records for saving before the server stops. */
    public static void onServerStopping(ServerStoppingEvent event) {
        removeAllSuppressedEntities(event.getServer());
        // The records are fetched through the level from m_129783_(), the same lookup
        // removeAllSuppressedEntities uses.
        DeletedEntitySavedData.get(event.getServer().m_129783_()).m_77762_();
    }

    /** Clears the retry cache. */
    public static void onServerStopped(ServerStoppedEvent event) {
        // The map is static, so without this, countdowns would carry into a server started later
        // in the same process.
        pendingRetries.clear();
    }

    private static void removeAllSuppressedEntities(MinecraftServer server) {
        Set<UUID> deletedEntities = DeletedEntitySavedData.get(server.m_129783_()).all();
        deletedEntities.forEach(entityId -> forceRemoveByUuid(server, entityId));
    }

    @SuppressWarnings("deprecation")
    private static void forceRemoveByUuid(MinecraftServer server, UUID entityId) {
        // Every level yielded by m_129785_() is searched, so a matching entity in any of them is
        // removed; players are skipped even if their UUID was recorded.
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(entityId);
            if (entity != null && !(entity instanceof Player)) {
                forceRemove(entity);
            }
        }
    }

    private static void forceRemove(Entity entity) {
        // Three stages: these calls, then m_142467_ with DISCARDED, then the reflective detach;
        // each later stage runs only while m_213877_() still returns false.
        entity.m_20153_();
        entity.m_8127_();
        entity.m_146870_();
        if (!entity.m_213877_()) {
            entity.m_142467_(Entity.RemovalReason.DISCARDED);
        }
        if (!entity.m_213877_()) {
            forceDetachFromWorld(entity);
        }
    }

    private static Entity normalizeMultipartEntity(Entity entity) {
        Entity normalized = entity;
        // Climbs PartEntity parents until it reaches a non-part entity, a null parent or a part
        // that is its own parent; the last guard stops an endless loop.
        while (normalized instanceof PartEntity<?> part && part.getParent() != null && part.getParent() != normalized) {
            normalized = part.getParent();
        }
        return normalized;
    }

    /**
     * Last-resort fallback that sets the removal reason directly through reflection and notifies the
     * entity's level callback.
     */
    private static void forceDetachFromWorld(Entity entity) {
        // If either field was not resolved, nothing is changed and only the one-time error is
        // logged.
        if (REMOVAL_REASON_FIELD == null || LEVEL_CALLBACK_FIELD == null) {
            logHardRemovalFailure(null);
            return;
        }

        try {
            // The callback is read before the reason is written, and it is notified only when it
            // is neither null nor the constant EntityInLevelCallback.f_156799_.
            EntityInLevelCallback callback = (EntityInLevelCallback) LEVEL_CALLBACK_FIELD.get(entity);
            REMOVAL_REASON_FIELD.set(entity, Entity.RemovalReason.DISCARDED);
            if (callback != null && callback != EntityInLevelCallback.f_156799_) {
                callback.m_142472_(Entity.RemovalReason.DISCARDED);
            }
            // invalidateCaps is inside the same try, so an exception from it is also only logged.
            entity.invalidateCaps();
        } catch (IllegalAccessException | RuntimeException exception) {
            logHardRemovalFailure(exception);
        }
    }

    private static Field findEntityField(String srgName, String developmentName) {
        try {
            // Looks the field up by srgName first; on a RuntimeException it falls back to
            // developmentName via getDeclaredField. If both fail it logs an error and returns
            // null.
            return ObfuscationReflectionHelper.findField(Entity.class, srgName);
        } catch (RuntimeException ignored) {
            try {
                Field field = Entity.class.getDeclaredField(developmentName);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException | RuntimeException exception) {
                LOGGER.error("BrilaRio could not access Entity.{} for hard deletion.", developmentName,
                    exception);
                return null;
            }
        }
    }

    private static void logHardRemovalFailure(Exception exception) {
        if (hardRemovalFailureLogged) {
            return;
        }
        hardRemovalFailureLogged = true;
        if (exception == null) {
            LOGGER.error("BrilaRio hard entity deletion is unavailable.");
        } else {
            LOGGER.error("BrilaRio could not forcibly detach an entity.", exception);
        }
    }
}
