// Stand-in for Minecraft's AbstractWidget (1.20.1)
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message, that can be active, visible, hovered and focused. */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** active: an inactive widget takes no clicks. */
    public boolean f_93623_ = true;
    public boolean visible = true;
    protected int width;
    protected int height;
    protected boolean isHovered;
    private int x;
    private int y;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: records whether the pointer is over it, then draws it unless hidden. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = isMouseOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget. */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /**
     * renderScrollingString: the text centred in the area when it fits; a longer one starts at the
     * left edge and is cut to the area.
     */
    protected void m_280138_(GuiGraphics graphics, Font font, Component text, int minX, int minY, int maxX, int maxY, int color) {
        String string = text == null ? "" : text.getString();
        int width = font.m_92895_(string);
        int textY = (minY + maxY - font.lineHeight) / 2 + 1;
        if (width <= maxX - minX) {
            graphics.m_280137_(font, string, (minX + maxX) / 2, textY, color);
        } else {
            graphics.m_280588_(minX, minY, maxX, maxY);
            graphics.m_280488_(font, string, minX, textY, color);
            graphics.m_280618_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !visible || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    /** What a left click on the widget does. */
    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    /** isHoveredOrFocused. */
    public boolean m_198029_() {
        return isHovered || focused;
    }

    /** getX. */
    public int m_252754_() {
        return x;
    }

    /** getY. */
    public int m_252907_() {
        return y;
    }

    /** getWidth. */
    public int m_5711_() {
        return width;
    }

    /** getHeight. */
    public int m_93694_() {
        return height;
    }

    /** getMessage. */
    public Component m_6035_() {
        return message;
    }

    /** setMessage. */
    public void m_93666_(Component message) {
        this.message = message;
    }
}
