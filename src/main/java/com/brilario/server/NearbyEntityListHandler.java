/*
 * Lists and bulk-deletes entities within SEARCH_RADIUS of a player in the player's own level. Both
 * public methods gather entities whose boxes meet the player's box grown by the radius, then keep
 * only those within the true spherical distance. sendPage sorts the matches, picks one page and
 * sends it through ModNetwork. deleteAllNonPlayers passes each non-player match to
 * PersistentEntityDeletionHandler.
 */
package com.brilario.server;

import com.brilario.network.ModNetwork;
import com.brilario.network.NearbyEntityListData;

import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public final class NearbyEntityListHandler {
    public static final double SEARCH_RADIUS = 100.0D;
    /**
     * Distances are compared squared, so no square root is needed in the filters.
     */
    public static final double SEARCH_RADIUS_SQUARED = SEARCH_RADIUS * SEARCH_RADIUS;

    private NearbyEntityListHandler() {
    }

    public static void sendPage(ServerPlayer player, int requestedPageIndex) {
        ServerLevel level = player.m_284548_();
        AABB radiusBounds = player.m_20191_().m_82400_(SEARCH_RADIUS);
        List<Entity> entities = level.m_6249_(
            player,
            radiusBounds,
            entity -> !entity.m_213877_() && player.m_20280_(entity) <= SEARCH_RADIUS_SQUARED
        );
        // Ties in distance are broken by UUID string, so page contents stay stable between
        // requests while nothing moves.
        entities.sort(
            Comparator.comparingDouble((Entity entity) -> player.m_20280_(entity))
                .thenComparing(entity -> entity.m_20148_().toString())
        );

        int entityCount = entities.size();
        // The non-player count tells the client how many entities a bulk delete would remove.
        int deletableEntityCount = (int) entities.stream().filter(entity -> !(entity instanceof Player)).count();
        // Pages hold 100 entries each
        int pageCount = Math.max(1, (entityCount + NearbyEntityListData.PAGE_SIZE - 1) / NearbyEntityListData.PAGE_SIZE);
        // Example: 250 entities give pageCount 3, so a request for page 7 is clamped to page 2,
        // covering entries 200 to 249. With no entities, pageCount is 1 and page 0 has no entries.
        int pageIndex = Math.max(0, Math.min(requestedPageIndex, pageCount - 1));
        int startIndex = pageIndex * NearbyEntityListData.PAGE_SIZE;
        int endIndex = Math.min(startIndex + NearbyEntityListData.PAGE_SIZE, entityCount);

        List<NearbyEntityListData.Entry> pageEntries = entities.subList(startIndex, endIndex).stream()
            .map(entity -> toEntry(player, entity))
            .toList();
        ModNetwork.sendNearbyEntityList(
            player,
            new NearbyEntityListData(pageIndex, pageCount, entityCount, deletableEntityCount, pageEntries)
        );
    }

    public static int deleteAllNonPlayers(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        AABB radiusBounds = player.m_20191_().m_82400_(SEARCH_RADIUS);
        List<Entity> targets = level.m_6249_(
            player,
            radiusBounds,
            entity -> !(entity instanceof Player)
                && !entity.m_213877_()
                && player.m_20280_(entity) <= SEARCH_RADIUS_SQUARED
        );
        targets.forEach(PersistentEntityDeletionHandler::deletePermanently);
        // The count comes from the list gathered before deletion.
        return targets.size();
    }

    private static NearbyEntityListData.Entry toEntry(ServerPlayer player, Entity entity) {
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return new NearbyEntityListData.Entry(
            entity.m_19879_(),
            entity.m_20148_(),
            limit(entity.m_5446_().getString(), 256),
            typeId == null ? "minecraft:unknown" : typeId.toString(),
            Math.sqrt(player.m_20280_(entity)),
            !(entity instanceof Player)
        );
    }

    private static String limit(String text, int maxLength) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
