/*
 * Holds the shared palette and drawing helpers for the light-themed screens. It is a static-only
 * class. drawBackground tints the whole screen, and drawPanel draws a filled rectangle with a
 * one-pixel border. styleEditBox and drawEditBox work as a pair: the first sets text colors and
 * passes false to m_94182_, the second paints a white frame around the box, to be drawn before the
 * box itself.
 */
package com.brilario.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;

public final class LightTheme {
    /**
     * Colors used as text colors are written as six hex digits, while fill and border colors carry
     * eight.
     */
    public static final int TEXT = 0x263238;
    public static final int MUTED_TEXT = 0x607D8B;
    public static final int HEADING = 0x1976A8;
    public static final int ERROR = 0xC62828;
    public static final int ACCENT = 0x4DA3C7;
    public static final int PANEL = 0xF2FFFFFF;
    public static final int PANEL_BORDER = 0xFFB7DCEB;
    public static final int INPUT = 0xFFFFFFFF;
    public static final int INPUT_BORDER = 0xFF9BC9DC;
    public static final int INPUT_FOCUSED_BORDER = 0xFF2B8DB7;
    public static final int SELECTED = 0xB879D4AE;
    public static final int HOVER = 0x804DA3C7;

    private LightTheme() {
    }

    public static void drawBackground(
            final GuiGraphics graphics, final int width, final int height
    ) {
        graphics.m_280509_(0, 0, width, height, 0xDDEAF5FA);
    }

    public static void drawPanel(
            final GuiGraphics graphics, final int left, final int top, final int right, final int bottom
    ) {
        graphics.m_280509_(left, top, right, bottom, PANEL);
        // The outline takes a width and height, so the edges are converted from right and bottom.
        graphics.m_280637_(left, top, right - left, bottom - top, PANEL_BORDER);
    }

    public static void styleEditBox(final EditBox box) {
        box.m_94182_(false);
        box.m_94202_(TEXT);
        box.m_94205_(MUTED_TEXT);
    }

    /**
     * The frame extends 2 pixels left and right and 1 pixel above and below the box. Its border
     * uses the focused color when m_93696_ reports true.
     */
    public static void drawEditBox(final GuiGraphics graphics, final EditBox box) {
        final int border = box.m_93696_() ? INPUT_FOCUSED_BORDER : INPUT_BORDER;
        graphics.m_280509_(
                box.m_252754_() - 2, box.m_252907_() - 1, box.m_252754_() + box.m_5711_() + 2,
                box.m_252907_() + box.m_93694_() + 1, INPUT
        );
        graphics.m_280637_(
                box.m_252754_() - 2, box.m_252907_() - 1, box.m_5711_() + 4, box.m_93694_() + 2, border
        );
    }
}
