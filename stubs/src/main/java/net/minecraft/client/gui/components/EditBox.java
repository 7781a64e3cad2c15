// Stand-in for Minecraft's EditBox (1.20.1)
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. Every change (set or typed) must pass the filter and fit the maximum
 * length; typing and deleting need the box editable and focused. The responder hears each change.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private boolean editable = true;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue: ignored when the filter refuses it; cut to the maximum length. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** getValue. */
    public String m_94155_() {
        return value;
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
            changed();
        }
    }

    /** setFilter. */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setResponder. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setEditable. */
    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    /** setBordered. */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** setTextColor. */
    public void m_94202_(int color) {
        this.textColor = color;
    }

    /** setTextColorUneditable. */
    public void m_94205_(int color) {
        this.textColorUneditable = color;
    }

    /** setHint: shown while the box is empty and not focused. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** tick: only the cursor blink, which the stand-in does not draw. */
    public void m_94120_() {
    }

    /** Inserts text at the cursor as typing does: only while editable, cut to the room left, and only if the result passes the filter. */
    public void insertText(String text) {
        if (!editable) return;
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        String result = value.substring(0, cursor) + text + value.substring(cursor);
        if (!filter.test(result)) return;
        value = result;
        cursor += text.length();
        changed();
    }

    /** Deletes count characters from the cursor (negative: before it), as Backspace and Delete do. */
    public void deleteChars(int count) {
        if (!editable || value.isEmpty()) return;
        int from = Math.max(0, Math.min(cursor, cursor + count));
        int to = Math.min(value.length(), Math.max(cursor, cursor + count));
        if (from == to) return;
        String result = value.substring(0, from) + value.substring(to);
        if (!filter.test(result)) return;
        value = result;
        cursor = from;
        changed();
    }

    @Override
    public boolean charTyped(char character) {
        if (!m_93696_() || !visible || !editable || character < ' ' || character == 127) return false;
        insertText(String.valueOf(character));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (!m_93696_() || !visible) return false;
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    /** A click in the box puts the cursor under the pointer (the screen gives the box focus). */
    @Override
    public void onClick(double mouseX, double mouseY) {
        cursor = font.m_92834_(value, (int) mouseX - textX()).length();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + width + 1, m_252907_() + height + 1,
                    m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + width, m_252907_() + height, 0xFF000000);
        }
        int innerWidth = bordered ? width - 8 : width;
        int textY = bordered ? m_252907_() + (height - 8) / 2 : m_252907_();
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280488_(font, font.m_92834_(hint.getString(), innerWidth), textX(), textY, 0x707070);
        } else if (!value.isEmpty()) {
            graphics.m_280488_(font, font.m_92834_(value, innerWidth), textX(), textY, editable ? textColor : textColorUneditable);
        }
    }

    private int textX() {
        return bordered ? m_252754_() + 4 : m_252754_();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
