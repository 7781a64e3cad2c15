// Stand-in for Minecraft's Renderable (1.20.1)
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    /** render(graphics, mouseX, mouseY, partialTick). */
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
