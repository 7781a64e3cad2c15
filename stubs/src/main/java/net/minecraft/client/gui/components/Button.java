// Stand-in for Minecraft's Button (1.20.1)
package net.minecraft.client.gui.components;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A button: a left click while it is active and visible calls its OnPress. */
public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
    }

    /** builder(message, onPress). */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** Presses the button (what a click or Enter on it does). */
    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (!f_93623_ || !visible || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        // Unlike the game's button, a key press here plays no click sound before pressing.
        onPress();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This stub draws the button as a flat fill with an outline, where the game's Button draws
        // a textured sprite; the text colours and the 2-pixel side margins match the game.
        int background = !f_93623_ ? 0xFF2C2C2C : m_198029_() ? 0xFF7A7A7A : 0xFF5A5A5A;
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + width, m_252907_() + height, background);
        graphics.m_280637_(m_252754_(), m_252907_(), width, height, m_198029_() ? 0xFFFFFFFF : 0xFF000000);
        m_280138_(graphics, Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + 2, m_252907_(),
                m_252754_() + width - 2, m_252907_() + height, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds(x, y, width, height). */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return build(Button::new);
        }

        public Button build(Function<Builder, Button> factory) {
            return factory.apply(this);
        }
    }
}
