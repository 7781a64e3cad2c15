/*
 * Client-side entry points that open the mod's screens from received network data. Each method
 * replaces the current screen with one built from its packet payload.
 */
package com.brilario.client;

import com.brilario.network.BlockInfoData;
import com.brilario.network.EntityInfoData;
import com.brilario.network.EntitySpawnStatsData;
import com.brilario.network.NearbyEntityListData;
import com.brilario.network.WorldControlData;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandler {
    private ClientPacketHandler() { }

    public static void openEntityInfo(EntityInfoData data) {
        Minecraft.m_91087_().m_91152_(new EntityInfoScreen(data));
    }

    public static void openBlockInfo(BlockInfoData data) {
        Minecraft.m_91087_().m_91152_(new BlockInfoScreen(data));
    }

    public static void openNearbyEntityList(NearbyEntityListData data) {
        Minecraft.m_91087_().m_91152_(new NearbyEntityListScreen(data));
    }

    public static void openWorldUi(WorldControlData data) {
        Minecraft.m_91087_().m_91152_(new WorldControlScreen(data));
    }

    /**
     * The stats screen also receives whichever screen was open at that moment.
     */
    public static void openEntitySpawnStats(EntitySpawnStatsData data) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new EntitySpawnStatsScreen(data, minecraft.f_91080_));
    }
}
