package com.brilario;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brilario.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the game's part for the tests: the mod is loaded once through the stand-in's loader, and each test gets a
 * fresh server on its own world folder with Steve logged in as the client's player.
 */
public abstract class GameTestBase {
    @TempDir
    protected Path temp;
    protected MinecraftServer server;
    protected ServerPlayer player;
    protected ServerLevel level;
    protected final Minecraft client = Minecraft.m_91087_();

    @BeforeAll
    static void loadMod() {
        ModLoader.loadMods();
    }

    @BeforeEach
    void startGame() {
        server = MinecraftServer.start(temp.resolve("world"));
        player = server.m_6846_().login("Steve");
        level = player.m_284548_();
        client.reset();
        client.connect(player);
    }

    @AfterEach
    void stopGame() {
        if (!server.isStopped()) {
            server.stopServer();
        }
        client.reset();
    }

    protected void holdStick() {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(ModItems.MINECRAFTER_STICK.get()));
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /** Clicks the middle of the open screen's widget whose text is the given label. */
    protected void click(String label) {
        AbstractWidget widget = widget(label);
        assertNotNull(widget, "no widget " + label + " on " + client.f_91080_);
        client.click(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0);
    }

    protected AbstractWidget widget(String label) {
        return client.f_91080_.widgets().stream()
            .filter(widget -> widget.m_6035_().getString().equals(label))
            .findFirst().orElse(null);
    }

    /** The open screen's edit boxes, in the order the screen added them. */
    protected List<EditBox> boxes() {
        return client.f_91080_.widgets().stream()
            .filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    /** Replaces the text of an edit box as a player would: click into it, clear it, type. */
    protected void typeInto(EditBox box, String text) {
        client.click(box.m_252754_() + 2, box.m_252907_() + 2);
        client.pressKey(InputConstants.KEY_END);
        for (int i = box.m_94155_().length(); i > 0; i--) {
            client.pressKey(InputConstants.KEY_BACKSPACE);
        }
        client.type(text);
    }

    protected List<String> chat() {
        return client.chatText();
    }
}
