/*
 * Cancels new non-player entities joining a server level according to per-type settings from
 * WorldControlSavedData. Blocked types and types with a maximum of 0 are always refused, a
 * negative maximum means no limit, and a positive maximum refuses the entity once that many
 * matching entities are present. Entities loaded from disk pass through untouched.
 */
package com.brilario.server;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class WorldSpawnControlHandler {
    private WorldSpawnControlHandler() { }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || event.loadedFromDisk()
                || event.getEntity() instanceof Player) {
            return;
        }
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        if (typeId == null) {
            return;
        }

        WorldControlSavedData.EntitySettings settings = WorldControlSavedData.get(level)
                .entitySettings(typeId.toString());
        if (settings == null) {
            return;
        }
        if (settings.blocked()) {
            event.setCanceled(true);
            return;
        }
        if (settings.maximum() < 0) {
            return;
        }
        if (settings.maximum() == 0) {
            event.setCanceled(true);
            return;
        }

        // Counting stops at the limit: with maximum 3 the join is cancelled on the third match,
        // and entities for which m_213877_ is true are not counted.
        int count = 0;
        for (Entity entity : level.m_8583_()) {
            if (!entity.m_213877_() && entity.m_6095_() == event.getEntity().m_6095_()) {
                count++;
                if (count >= settings.maximum()) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
}
