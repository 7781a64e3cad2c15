// Stand-in for Minecraft's ConfirmScreen (1.20.1)
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A yes/no question: the first button calls back true, the second false. */
public class ConfirmScreen extends Screen {
    protected final Callback callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(Callback callback, Component title, Component message) {
        this(callback, title, message, Component.m_237115_("gui.yes"), Component.m_237115_("gui.no"));
    }

    public ConfirmScreen(Callback callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void m_7856_() {
        int y = f_96544_ / 6 + 96;
        m_142416_(Button.m_253074_(yesButton, button -> callback.accept(true)).m_252987_(f_96543_ / 2 - 155, y, 150, 20).build());
        m_142416_(Button.m_253074_(noButton, button -> callback.accept(false)).m_252987_(f_96543_ / 2 + 5, y, 150, 20).build());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 70, 0xFFFFFF);
        // The message is drawn as one centred line, where the game's confirm screen wraps a long
        // message over several lines.
        graphics.m_280653_(f_96547_, message, f_96543_ / 2, 90, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** Escape answers no. */
    @Override
    public boolean keyPressed(int keyCode) {
        if (keyCode == 256) {
            callback.accept(false);
            return true;
        }
        return super.keyPressed(keyCode);
    }

    /** The answer: true for the first (yes) button. */
    @FunctionalInterface
    public interface Callback {
        void accept(boolean confirmed);
    }
}
