/*
 * Checks, without starting a server, that loading the mods registers what this mod adds. That
 * covers the stick under brilario:minecrafter_stick and a creative tab holding only the stick. It
 * also covers the brilario:main channel, with its protocol version and nineteen message types in a
 * fixed order, and the world UI key mapping. The class does not extend GameTestBase, so it calls
 * ModLoader.loadMods itself.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.WorldUiKeyMapping;
import com.brilario.network.ApplyEntitySpawnStatsPacket;
import com.brilario.network.OpenEntityInfoPacket;
import com.brilario.registry.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void theGameLoadsTheModWithItsItemTabChannelAndKey() {
        ModLoader.loadMods();
        assertTrue(ModList.get().isLoaded("brilario"));

        ResourceLocation stickId = new ResourceLocation("brilario", "minecrafter_stick");
        // assertSame requires the registry to return the very instance held by ModItems.
        assertSame(ModItems.MINECRAFTER_STICK.get(), ForgeRegistries.ITEMS.getValue(stickId));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("brilario", "minecrafter_stick_tab"));
        assertEquals("Minecrafter Stick", tab.getDisplayName().getString());
        assertSame(ModItems.MINECRAFTER_STICK.get(), tab.getIconItem().m_41720_());
        List<ItemStack> contents = tab.getDisplayItems();
        // The tab must show exactly one stack, and that stack must be the stick.
        assertEquals(1, contents.size());
        assertSame(ModItems.MINECRAFTER_STICK.get(), contents.get(0).m_41720_());

        SimpleChannel channel = NetworkRegistry.channel(new ResourceLocation("brilario", "main"));
        assertEquals("14", channel.protocolVersion());
        // Message types are indexed in registration order. The open-info packet must come first
        // and the spawn-stats apply packet last, at index 18.
        assertEquals(19, channel.messageTypes().size());
        assertSame(OpenEntityInfoPacket.class, channel.messageTypes().get(0));
        assertSame(ApplyEntitySpawnStatsPacket.class, channel.messageTypes().get(18));

        KeyMapping key = WorldUiKeyMapping.OPEN_WORLD_UI;
        assertTrue(KeyMapping.registered().contains(key));
        assertEquals("key.brilario.open_world_ui", key.getName());
        // The key's name and category use the brilario namespace, and its key code is checked
        // exactly.
        assertEquals(82, key.getKey());
        assertEquals("key.categories.brilario", key.getCategory());
    }
}
