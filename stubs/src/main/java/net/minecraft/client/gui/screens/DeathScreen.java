// Stand-in for Minecraft's DeathScreen (1.20.1)
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** "You Died!" with the cause of death and a respawn button that respawns the local player. */
public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath) {
        super(Component.m_237115_("deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("deathScreen.respawn"), button -> respawn())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20).build());
    }

    /** Asks the server to respawn the local player, then plays on with the new player and no screen. */
    private void respawn() {
        ServerPlayer player = f_96541_.localServerPlayer();
        if (player == null) return;
        ServerPlayer respawned = player.f_8924_.m_6846_().m_11236_(player, false);
        if (f_96541_.localServerPlayer() == player) f_96541_.connect(respawned);
        f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        if (causeOfDeath != null) graphics.m_280653_(f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
