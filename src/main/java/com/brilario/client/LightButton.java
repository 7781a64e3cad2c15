/*
 * Makes buttons drawn with flat fills, a one-line outline and theme text colors instead of the
 * standard look. The class can only be obtained through create, which passes LightButton::new to
 * the standard button builder. The drawing override picks one of three color sets from the
 * f_93623_ flag and the hover test m_198029_. The set is disabled when the flag is false, hover
 * when hovered, and normal otherwise.
 */
package com.brilario.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class LightButton extends Button {
    private static final int NORMAL_BACKGROUND = 0xFFF7FBFD;
    private static final int HOVER_BACKGROUND = 0xFFD7EEF7;
    private static final int DISABLED_BACKGROUND = 0xFFE4E9EB;
    private static final int NORMAL_BORDER = 0xFF82BCD3;
    private static final int HOVER_BORDER = 0xFF2788B1;
    private static final int DISABLED_BORDER = 0xFFB0BEC5;

    private LightButton(final Builder builder) {
        super(builder);
    }

    public static Button create(
            final Component message, final OnPress onPress,
            final int x, final int y, final int width, final int height
    ) {
        // The returned value is typed as Button but is always a LightButton built from the given
        // message, handler and bounds.
        return Button.m_253074_(message, onPress)
                .m_252987_(x, y, width, height)
                .build(LightButton::new);
    }

    @Override
    protected void m_87963_(
            final GuiGraphics graphics, final int mouseX, final int mouseY,
            final float partialTick
    ) {
        final boolean hovered = this.m_198029_();
        // The disabled state wins over hover, so a disabled button never shows the hover colors.
        final int background = !this.f_93623_ ? DISABLED_BACKGROUND
                : hovered ? HOVER_BACKGROUND : NORMAL_BACKGROUND;
        final int border = !this.f_93623_ ? DISABLED_BORDER
                : hovered ? HOVER_BORDER : NORMAL_BORDER;
        final int text = this.f_93623_ ? LightTheme.TEXT : LightTheme.MUTED_TEXT;
        graphics.m_280509_(
                this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(),
                this.m_252907_() + this.m_93694_(), background
        );
        // The outline is drawn over the fill with the same bounds.
        graphics.m_280637_(this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), border);
        // The text is inset 4 pixels on each side within the button's full height.
        this.m_280138_(
                graphics, Minecraft.m_91087_().f_91062_, this.m_6035_(),
                this.m_252754_() + 4, this.m_252907_(), this.m_252754_() + this.m_5711_() - 4,
                this.m_252907_() + this.m_93694_(), text
        );
    }
}
