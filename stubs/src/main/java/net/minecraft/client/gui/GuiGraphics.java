// Stand-in for Minecraft's GuiGraphics (1.20.1)
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Records what is drawn, in order, instead of rendering it. Texts are resolved through the
 * language (Component.getString()). Text or items lying wholly outside the active scissor
 * rectangle are recorded as clipped: they are kept in drawn()/drawnTexts() but left out of
 * texts(), which holds the text that can be seen.
 */
public class GuiGraphics {
    public record DrawnText(String text, int x, int y, int color, boolean clipped) { }

    public record Fill(int x1, int y1, int x2, int y2, int color) { }

    public record Outline(int x, int y, int width, int height, int color) { }

    public record DrawnItem(ItemStack stack, int x, int y, boolean clipped) { }

    public record Tooltip(String text, int x, int y) { }

    private final List<Object> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** fill(x1, y1, x2, y2, color). */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    /** renderOutline(x, y, width, height, color). */
    public void m_280637_(int x, int y, int width, int height, int color) {
        drawn.add(new Outline(x, y, width, height, color));
    }

    /** drawString(Font, Component, x, y, color) → the x after the text. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text == null ? "" : text.getString(), x, y, color);
    }

    /** drawString(Font, String, x, y, color) → the x after the text. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        if (text == null) text = "";
        int width = font.m_92895_(text);
        drawn.add(new DrawnText(text, x, y, color, outsideScissor(x, y, x + width, y + font.lineHeight)));
        return x + width;
    }

    /** drawCenteredString(Font, Component, centreX, y, color). */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text == null ? "" : text.getString(), centerX, y, color);
    }

    /** drawCenteredString(Font, String, centreX, y, color). */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        if (text == null) text = "";
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    /** renderItem(stack, x, y): a 16 x 16 item icon; empty stacks draw nothing. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        drawn.add(new DrawnItem(stack, x, y, outsideScissor(x, y, x + 16, y + 16)));
    }

    /** renderItemDecorations(Font, stack, x, y): the stack size in the icon's corner when it is not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280488_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF);
    }

    /** renderTooltip(Font, stack, mouseX, mouseY): the stack's name beside the pointer. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        drawn.add(new Tooltip(stack.m_41786_().getString(), x + 12, y - 12));
    }

    /** enableScissor(x1, y1, x2, y2): later drawing is limited to that area (inside any enclosing one). */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] area = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(area);
    }

    /** disableScissor(): back to the enclosing area (or none). */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private boolean outsideScissor(int x1, int y1, int x2, int y2) {
        int[] area = scissors.peek();
        if (area == null) return false;
        return x2 <= area[0] || x1 >= area[2] || y2 <= area[1] || y1 >= area[3];
    }

    // ---- reading back what was drawn ----

    /** Everything drawn, in order (DrawnText, Fill, Outline, DrawnItem, Tooltip). */
    public List<Object> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** Every text drawn, in order, clipped ones included. */
    public List<DrawnText> drawnTexts() {
        List<DrawnText> texts = new ArrayList<>();
        for (Object entry : drawn) if (entry instanceof DrawnText text) texts.add(text);
        return texts;
    }

    /** The visible texts (not clipped) and tooltips, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Object entry : drawn) {
            if (entry instanceof DrawnText text && !text.clipped()) texts.add(text.text());
            else if (entry instanceof Tooltip tooltip) texts.add(tooltip.text());
        }
        return texts;
    }
}
