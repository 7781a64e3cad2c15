/*
 * Client screen that shows a read-only report of one block. It lists name, id, position, hardness,
 * blast resistance, block entity id, state properties and container contents in a scrollable,
 * clipped panel. The Delete button sends a removal request and closes. The Edit button opens
 * BlockEditScreen with the same data. Scroll limits are recomputed during each render from where
 * the drawn content ends.
 */
package com.brilario.client;

import com.brilario.network.BlockInfoData;
import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockInfoScreen extends Screen {
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int HEADING_COLOR = LightTheme.HEADING;
    private static final int ROW_HEIGHT = 20;

    private final BlockInfoData data;
    /**
     * Pixels the content is shifted up; kept between 0 and maxScroll.
     */
    private int scrollOffset;
    /**
     * Set during render, so mouse scrolling clamps against the value from the last frame.
     */
    private int maxScroll;

    public BlockInfoScreen(BlockInfoData data) {
        super(Component.m_237115_("screen.brilario.block_info"));
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        m_142416_(LightButton.create(Component.m_237113_("delete"), button -> {
            // Sends both position and block id, so the server request names the block the player
            // was looking at.
            ModNetwork.requestDeleteBlock(data.position(), data.blockId());
            m_7379_();
        }, f_96543_ / 2 - 105, f_96544_ - 28, 100, 20));
        m_142416_(LightButton.create(Component.m_237113_("edit"), button -> f_96541_.m_91152_(new BlockEditScreen(data)), f_96543_ / 2 + 5, f_96544_ - 28, 100, 20));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, f_96543_, f_96544_);
        int panelLeft = Math.max(10, f_96543_ / 2 - 180);
        int panelRight = Math.min(f_96543_ - 10, f_96543_ / 2 + 180);
        int contentTop = 30;
        int contentBottom = f_96544_ - 36;
        int textLeft = panelLeft + 12;
        LightTheme.drawPanel(graphics, panelLeft, 18, panelRight, f_96544_ - 32);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 21, TEXT_COLOR);
        // Clip the scrollable content to the panel area
        graphics.m_280588_(panelLeft, contentTop, panelRight, contentBottom);
        // Every row is drawn relative to this starting y, so subtracting scrollOffset moves all
        // content up together.
        int y = contentTop + 4 - scrollOffset;
        y = drawField(graphics, y, "screen.brilario.name", data.name());
        y = drawField(graphics, y, "screen.brilario.block_id", Component.m_237113_(data.blockId()));
        y = drawField(graphics, y, "screen.brilario.position", Component.m_237113_(data.position().m_123341_() + ", " + data.position().m_123342_() + ", " + data.position().m_123343_()));
        y = drawField(graphics, y, "screen.brilario.hardness", Component.m_237113_(number(data.hardness())));
        y = drawField(graphics, y, "screen.brilario.blast_resistance", Component.m_237113_(number(data.blastResistance())));
        y = drawField(graphics, y, "screen.brilario.block_entity_id", data.blockEntityId().isEmpty() ? Component.m_237115_("screen.brilario.none") : Component.m_237113_(data.blockEntityId()));

        // Sections are separated by an extra 3 px before each heading.
        y = drawHeading(graphics, y + 3, "screen.brilario.block_properties");
        if (data.properties().isEmpty()) {
            y = drawEmpty(graphics, y);
        } else {
            for (BlockInfoData.PropertyEntry property : data.properties()) {
                graphics.m_280430_(f_96547_, Component.m_237113_(property.name() + " = " + property.value()), textLeft + 8, y, TEXT_COLOR);
                y += 12;
            }
        }

        y = drawHeading(graphics, y + 3, "screen.brilario.block_contents");
        if (data.contents().isEmpty()) {
            y = drawEmpty(graphics, y);
        } else {
            for (EntityInfoData.ItemEntry entry : data.contents()) {
                ItemStack stack = stackFor(entry);
                graphics.m_280480_(stack, textLeft, y);
                graphics.m_280370_(f_96547_, stack, textLeft, y);
                // The slot number is the text after the "container." prefix, so "container.5"
                // becomes a label built from "5", followed by the item name and " x" plus the
                // count.
                Component label = Component.m_237110_("screen.brilario.slot.container", entry.slot().substring("container.".length())).m_130946_(": ").m_7220_(stack.m_41786_()).m_130946_(" x" + entry.count());
                graphics.m_280430_(f_96547_, label, textLeft + 22, y + 4, TEXT_COLOR);
                y += ROW_HEIGHT;
            }
        }
        // Turns off the clipping enabled above before later drawing.
        graphics.m_280618_();
        // y + scrollOffset is where the content ends when unscrolled. Example: if it ends at 250
        // and contentBottom is 200, maxScroll is 54; if the content fits, maxScroll is 0.
        maxScroll = Math.max(0, y + scrollOffset - contentBottom + 4);
        // Pulls the offset back if the content shrank or the window grew since the last frame.
        scrollOffset = Math.min(scrollOffset, maxScroll);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // One wheel notch (delta 1) moves the view by ROW_HEIGHT, 20 px. Positive delta scrolls
        // toward the top, and the result is clamped to 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (delta * ROW_HEIGHT)));
        return true;
    }

    /**
     * The draw helpers each write one 12 px line and return the y for the next line, which lets
     * render chain them.
     */
    private int drawField(GuiGraphics graphics, int y, String labelKey, Component value) {
        graphics.m_280430_(f_96547_, Component.m_237115_(labelKey).m_130946_(": ").m_7220_(value), Math.max(22, f_96543_ / 2 - 168), y, TEXT_COLOR);
        return y + 12;
    }

    private int drawHeading(GuiGraphics graphics, int y, String labelKey) {
        graphics.m_280430_(f_96547_, Component.m_237115_(labelKey), Math.max(22, f_96543_ / 2 - 168), y, HEADING_COLOR);
        return y + 12;
    }

    private int drawEmpty(GuiGraphics graphics, int y) {
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.brilario.none"), Math.max(30, f_96543_ / 2 - 160), y, LightTheme.MUTED_TEXT);
        return y + 12;
    }

    /**
     * Turns a transported entry into a stack for the icon and name. An unparsable id uses the
     * Items.f_41852_ fallback, and so does a null registry result.
     */
    private static ItemStack stackFor(EntityInfoData.ItemEntry entry) {
        ResourceLocation id = ResourceLocation.m_135820_(entry.itemId());
        Item item = id == null ? Items.f_41852_ : ForgeRegistries.ITEMS.getValue(id);
        return new ItemStack(item == null ? Items.f_41852_ : item, entry.count());
    }

    /**
     * Values within 0.001 of a whole number print without decimals, for example 2.0 gives "2";
     * others print one decimal, for example 0.5 gives "0.5". Locale.ROOT keeps '.' as the
     * separator.
     */
    private static String number(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
