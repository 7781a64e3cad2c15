/*
 * Shows a read-only, scrollable summary of an entity from an EntityInfoData snapshot: its
 * identifiers, stats, loot table, drop list and held items with their stacks. The render method
 * draws each row at a y that starts near the top of the content band minus scrollOffset and
 * advances by each helper's return value. It then uses the final y to recompute maxScroll, which
 * the scroll handler clamps against. Three bottom buttons, enabled only when the snapshot is
 * deletable, either request a delete or duplicate through ModNetwork and close, or open
 * EntityEditScreen on the same snapshot.
 */
package com.brilario.client;

import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityInfoScreen extends Screen {
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int HEADING_COLOR = LightTheme.HEADING;
    private static final int ROW_HEIGHT = 20;

    private final EntityInfoData data;
    /**
     * Pixels the content is shifted up, kept between 0 and maxScroll.
     */
    private int scrollOffset;
    /**
     * Recomputed on every render from the drawn content height, so it stays 0 until the first
     * frame and follows changes in window size.
     */
    private int maxScroll;

    public EntityInfoScreen(EntityInfoData data) {
        super(Component.m_237115_("screen.brilario.entity_info"));
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        Button deleteButton = LightButton.create(
                Component.m_237113_("delete"),
                button -> {
                    // Delete and dupe send both the runtime id and the uuid, then close this
                    // screen at once without waiting for any reply.
                    ModNetwork.requestDelete(this.data.entityId(), this.data.entityUuid());
                    this.m_7379_();
                },
                this.f_96543_ / 2 - 145,
                this.f_96544_ - 28,
                90,
                20
        );
        // All three buttons share the deletable flag; when it is false the player_delete_disabled
        // message is drawn near the bottom instead.
        deleteButton.f_93623_ = this.data.deletable();
        this.m_142416_(deleteButton);

        Button dupeButton = LightButton.create(
                Component.m_237113_("dupe"),
                button -> {
                    ModNetwork.requestDupe(this.data.entityId(), this.data.entityUuid());
                    this.m_7379_();
                },
                this.f_96543_ / 2 - 45,
                this.f_96544_ - 28,
                90,
                20
        );
        dupeButton.f_93623_ = this.data.deletable();
        this.m_142416_(dupeButton);

        Button editButton = LightButton.create(
                Component.m_237113_("edit"),
                button -> this.f_96541_.m_91152_(new EntityEditScreen(this.data)),
                this.f_96543_ / 2 + 55,
                this.f_96544_ - 28,
                90,
                20
        );
        editButton.f_93623_ = this.data.deletable();
        this.m_142416_(editButton);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, this.f_96543_, this.f_96544_);
        int panelLeft = Math.max(10, this.f_96543_ / 2 - 180);
        int panelRight = Math.min(this.f_96543_ - 10, this.f_96543_ / 2 + 180);
        // Scrolled rows are drawn between contentTop and contentBottom, with the rectangle call
        // using these bounds paired with the call after the last row.
        int contentTop = 30;
        int contentBottom = this.f_96544_ - 36;
        int textLeft = panelLeft + 12;
        LightTheme.drawPanel(graphics, panelLeft, 18, panelRight, this.f_96544_ - 32);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 21, TEXT_COLOR);
        graphics.m_280588_(panelLeft, contentTop, panelRight, contentBottom);
        // Rows start 4 pixels below contentTop, shifted up by scrollOffset, and each draw helper
        // returns the y for the next row.
        int y = contentTop + 4 - this.scrollOffset;
        y = drawField(graphics, y, "screen.brilario.name", this.data.name());
        y = drawField(graphics, y, "screen.brilario.type_id", Component.m_237113_(this.data.typeId()));
        y = drawField(graphics, y, "screen.brilario.runtime_id", Component.m_237113_(Integer.toString(this.data.entityId())));
        y = drawField(graphics, y, "screen.brilario.uuid", Component.m_237113_(this.data.entityUuid().toString()));
        // Health shows as current over max, so 15.5 and 20 read "15.5 / 20"; stats the entity
        // lacks show the not_applicable text.
        Component health = this.data.hasHealth()
                ? Component.m_237113_(number(this.data.health()) + " / " + number(this.data.maxHealth()))
                : Component.m_237115_("screen.brilario.not_applicable");
        y = drawField(graphics, y, "screen.brilario.health", health);
        Component attackDamage = this.data.hasAttackDamage()
                ? Component.m_237113_(number(this.data.attackDamage()))
                : Component.m_237115_("screen.brilario.not_applicable");
        y = drawField(graphics, y, "screen.brilario.attack_damage", attackDamage);
        Component movementSpeed = this.data.hasMovementSpeed()
                ? Component.m_237113_(number(this.data.movementSpeed()))
                : Component.m_237115_("screen.brilario.not_applicable");
        y = drawField(graphics, y, "screen.brilario.movement_speed", movementSpeed);
        Component knockbackResistance = this.data.hasKnockbackResistance()
                ? Component.m_237113_(number(this.data.knockbackResistance()))
                : Component.m_237115_("screen.brilario.not_applicable");
        y = drawField(graphics, y, "screen.brilario.knockback_resistance", knockbackResistance);
        // An empty loot table id is shown as not applicable rather than left blank.
        Component lootTable = this.data.lootTableId().isEmpty()
                ? Component.m_237115_("screen.brilario.not_applicable")
                : Component.m_237113_(this.data.lootTableId());
        y = drawField(graphics, y, "screen.brilario.loot_table", lootTable);

        // Headings get 3 extra pixels above, and the key switches to custom_drops when the
        // snapshot marks its drops as custom.
        y = drawHeading(graphics, y + 3,
                this.data.customDrops()
                        ? "screen.brilario.custom_drops"
                        : "screen.brilario.drops");
        if (this.data.drops().isEmpty()) {
            y = drawEmpty(graphics, y);
        } else {
            for (EntityInfoData.ItemEntry item : this.data.drops()) {
                // Drops show the name only, while held items also show slot and count.
                y = drawItem(graphics, y, textLeft, item, false, false);
            }
        }

        y = drawHeading(graphics, y + 3, "screen.brilario.held_items");
        if (this.data.heldItems().isEmpty()) {
            y = drawEmpty(graphics, y);
        } else {
            for (EntityInfoData.ItemEntry item : this.data.heldItems()) {
                y = drawItem(graphics, y, textLeft, item, true, true);
            }
        }
        graphics.m_280618_();
        // Adding scrollOffset back gives where the content ends unscrolled; for example, height
        // 240 puts contentBottom at 204, and content ending at 300 gives a maxScroll of 100.
        int contentBottomY = y + this.scrollOffset;
        this.maxScroll = Math.max(0, contentBottomY - contentBottom + 4);
        // Pulls the offset back when the content shrinks or the window grows.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll);

        if (!this.data.deletable()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.brilario.player_delete_disabled"),
                    this.f_96543_ / 2, this.f_96544_ - 40, LightTheme.ERROR);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each scroll step moves ROW_HEIGHT pixels, so a delta of 1.5 moves 30; a positive delta
        // lowers the offset toward the top, and the event is always reported as handled.
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll, this.scrollOffset - (int) (delta * ROW_HEIGHT)));
        return true;
    }

    private int drawField(GuiGraphics graphics, int y, String labelKey, Component value) {
        Component line = Component.m_237115_(labelKey)
                .m_130946_(": ").m_7220_(value);
        // The x is centre minus 168 but never left of 22, and the next row is 12 pixels lower.
        graphics.m_280430_(this.f_96547_, line, Math.max(22, this.f_96543_ / 2 - 168), y, TEXT_COLOR);
        return y + 12;
    }

    private int drawHeading(GuiGraphics graphics, int y, String labelKey) {
        graphics.m_280430_(this.f_96547_, Component.m_237115_(labelKey), Math.max(22, this.f_96543_ / 2 - 168),
                y, HEADING_COLOR);
        return y + 12;
    }

    private int drawEmpty(GuiGraphics graphics, int y) {
        // The placeholder is indented to centre minus 160, never left of 30, and drawn in the
        // muted colour.
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.brilario.none"),
                Math.max(30, this.f_96543_ / 2 - 160), y, LightTheme.MUTED_TEXT);
        return y + 12;
    }

    private int drawItem(GuiGraphics graphics, int y, int textLeft, EntityInfoData.ItemEntry entry,
            boolean showSlot, boolean showCount) {
        ItemStack stack = stackFor(entry);
        // The stack is drawn at textLeft and its text 22 pixels right and 4 down, so rows are
        // ROW_HEIGHT apart instead of 12.
        graphics.m_280480_(stack, textLeft, y);
        graphics.m_280370_(this.f_96547_, stack, textLeft, y);
        // Text is built as slot label, ": ", item name, then " x" and the count, so a held stack
        // of 3 reads with " x3" at the end.
        MutableComponent text = stack.m_41786_().m_6881_();
        if (showCount) {
            text.m_130946_(" x" + entry.count());
        }
        if (showSlot) {
            text = slotName(entry.slot()).m_6881_().m_130946_(": ").m_7220_(text);
        }
        graphics.m_280430_(this.f_96547_, text, textLeft + 22, y + 4, TEXT_COLOR);
        return y + ROW_HEIGHT;
    }

    private static ItemStack stackFor(EntityInfoData.ItemEntry entry) {
        ResourceLocation id = ResourceLocation.m_135820_(entry.itemId());
        // An unparseable id, or one the item registry resolves to null, falls back to
        // Items.f_41852_, so every entry still draws a stack.
        Item item = id == null ? Items.f_41852_ : ForgeRegistries.ITEMS.getValue(id);
        return new ItemStack(item == null ? Items.f_41852_ : item, entry.count());
    }

    private static Component slotName(String slot) {
        // "container.5" becomes the slot.container key with argument "5". Any other slot is
        // appended to the key, so "mainhand" becomes screen.brilario.slot.mainhand.
        if (slot.startsWith("container.")) {
            return Component.m_237110_("screen.brilario.slot.container",
                    slot.substring("container.".length()));
        }
        return Component.m_237115_("screen.brilario.slot." + slot);
    }

    private static String number(double value) {
        // Same rule as the edit screen's helper but with one decimal place: 15.25 prints as "15.3"
        // and 19.9996 as "20".
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
