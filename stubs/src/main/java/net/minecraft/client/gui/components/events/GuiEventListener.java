// Stand-in for Minecraft's GuiEventListener (1.20.1)
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes mouse and keyboard input. */
public interface GuiEventListener {
    /** mouseClicked(x, y, button): true when the click was taken. */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseScrolled(x, y, delta): true when the scroll was taken. */
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean charTyped(char character) {
        return false;
    }

    default boolean keyPressed(int keyCode) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    void setFocused(boolean focused);

    /** isFocused(). */
    boolean m_93696_();
}
