// Stand-in for Minecraft's Screen (1.20.1)
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * A screen with a title and widgets. The client sizes it and runs its init (m_7856_) each time it is
 * opened; a click goes to the widget under the pointer, which then has the focus; typed characters
 * and keys go to the focused widget.
 */
public class Screen implements Renderable {
    /** title. */
    protected final Component f_96539_;
    /** width. */
    public int f_96543_;
    /** height. */
    public int f_96544_;
    /** minecraft. */
    protected Minecraft f_96541_;
    /** font. */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Opens the screen at the given size: sets the client and font, clears the widgets and runs m_7856_. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** resize: the window changed size; the game lays the screen out again. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    /** init: lays out the widgets. */
    protected void m_7856_() {
    }

    /** tick. */
    public void m_86600_() {
    }

    /** render: draws the widgets in the order they were added. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** mouseClicked: the first widget that takes the click gets the focus; the others lose it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (!widgets.contains(widget) || !widget.m_6375_(mouseX, mouseY, button)) continue;
            // A press may have rebuilt the screen; the focus only moves if the widget is still there.
            if (widgets.contains(widget)) setFocused(widget);
            return true;
        }
        return false;
    }

    /** mouseScrolled: offered to the widget under the pointer. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    /** A typed character goes to the focused widget. */
    public boolean charTyped(char character) {
        AbstractWidget focused = getFocused();
        return focused != null && focused.charTyped(character);
    }

    /** A key press: Escape closes the screen, other keys go to the focused widget. */
    public boolean keyPressed(int keyCode) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        AbstractWidget focused = getFocused();
        return focused != null && focused.keyPressed(keyCode);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    /** onClose: closes this screen. */
    public void m_7379_() {
        (f_96541_ != null ? f_96541_ : Minecraft.m_91087_()).m_91152_(null);
    }

    /** isPauseScreen. */
    public boolean m_7043_() {
        return true;
    }

    /** Called when another screen replaces this one or it is closed. */
    public void removed() {
    }

    /** addRenderableWidget. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets. */
    protected void m_169413_() {
        widgets.clear();
    }

    /** The widgets, in the order they were added. */
    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(new ArrayList<>(widgets));
    }

    /** The focused widget, or null. */
    public AbstractWidget getFocused() {
        for (AbstractWidget widget : widgets) if (widget.m_93696_()) return widget;
        return null;
    }

    /** Gives the focus to one widget (null: none); the others lose it. */
    public void setFocused(AbstractWidget focused) {
        for (AbstractWidget widget : widgets) widget.setFocused(widget == focused);
    }
}
