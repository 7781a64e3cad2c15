/*
 * Client screen that lets the user choose which item ids an entity should drop, then sends that
 * choice to the server. The constructor seeds selectedItems from the entity's current drops. It
 * also builds a sorted list of every registered item except Items.f_41852_. The search box narrows
 * that list into filteredItemIds, which the render and click handlers both read as rows of
 * `columns` cells starting at scrollRow. Apply sends the selection with the flag false, default
 * sends an empty list with the flag true, and each of the three buttons returns to the parent
 * screen.
 */
package com.brilario.client;

import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;
import com.brilario.network.SetEntityDropsPacket;
import com.brilario.server.CustomDropHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class DropEditorScreen extends Screen {
    private static final int CELL_SIZE = 20;
    private static final int GRID_TOP = 52;
    private static final int SELECTED_COLOR = LightTheme.SELECTED;
    private static final int HOVER_COLOR = LightTheme.HOVER;
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int ERROR_COLOR = LightTheme.ERROR;

    private final EntityInfoData data;
    private final Screen parent;
    /**
     * Ids are kept as strings in insertion order, so the packet lists drops in the order they were
     * picked, and a repeated id is stored once.
     */
    private final Set<String> selectedItems = new LinkedHashSet<>();
    private final List<ResourceLocation> allItemIds = new ArrayList<>();

    private EditBox searchBox;
    private List<ResourceLocation> filteredItemIds = List.of();
    private int columns;
    private int visibleRows;
    /**
     * Index of the first grid row shown. The scroll handler keeps it between 0 and the last row
     * that still fills the grid, and each filter change resets it to 0.
     */
    private int scrollRow;
    /**
     * An empty component means no error; render and click handling test getString().isEmpty()
     * rather than null.
     */
    private Component errorMessage = Component.m_237119_();

    public DropEditorScreen(EntityInfoData data, Screen parent) {
        super(Component.m_237115_("screen.brilario.edit_drops"));
        this.data = data;
        this.parent = parent;
        data.drops().forEach(drop -> selectedItems.add(drop.itemId()));
        // Sorting by the full namespace:path string groups items by namespace, with the namespaces
        // in alphabetical order.
        ForgeRegistries.ITEMS.getKeys().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .forEach(id -> {
                    Item item = ForgeRegistries.ITEMS.getValue(id);
                    if (item != null && item != Items.f_41852_) allItemIds.add(id);
                });
        // The grid starts with the whole list, so everything shows before any search text is
        // typed.
        filteredItemIds = List.copyOf(allItemIds);
    }

    @Override
    protected void m_7856_() {
        // Columns fill f_96543_ minus a 40 pixel margin at 20 pixels each, clamped to 5..16. For
        // example, 300 gives 260/20 = 13 columns, while 500 gives 23, which is capped to 16.
        columns = Math.max(5, Math.min(16, (this.f_96543_ - 40) / CELL_SIZE));
        // Rows fill the space below GRID_TOP less a 40 pixel bottom margin, with at least 2. For
        // example, f_96544_ = 240 gives (240-52-40)/20 = 7 rows.
        visibleRows = Math.max(2, (this.f_96544_ - GRID_TOP - 40) / CELL_SIZE);
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 120, 26, 240, 20,
                Component.m_237115_("screen.brilario.search_items"));
        searchBox.m_94199_(128);
        searchBox.m_257771_(Component.m_237115_("screen.brilario.search_items"));
        // Every text change rebuilds filteredItemIds and scrolls back to the top.
        searchBox.m_94151_(this::updateFilter);
        LightTheme.styleEditBox(searchBox);
        this.m_142416_(searchBox);
        this.m_142416_(LightButton.create(Component.m_237113_("apply"), button -> applySelection(),
                this.f_96543_ / 2 - 155, this.f_96544_ - 28, 95, 20));
        this.m_142416_(LightButton.create(Component.m_237113_("default"), button -> restoreDefault(),
                this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20));
        this.m_142416_(LightButton.create(Component.m_237113_("cancel"), button -> this.f_96541_.m_91152_(parent),
                this.f_96543_ / 2 + 60, this.f_96544_ - 28, 95, 20));
    }

    @Override
    public void m_86600_() {
        searchBox.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, this.f_96543_, this.f_96544_);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 9, TEXT_COLOR);
        int left = gridLeft();
        LightTheme.drawPanel(graphics, left - 6, GRID_TOP - 4, left + columns * CELL_SIZE + 6,
                GRID_TOP + visibleRows * CELL_SIZE + 4);
        LightTheme.drawEditBox(graphics, searchBox);
        ItemStack hovered = ItemStack.f_41583_;
        for (int row = 0; row < visibleRows; row++) {
            for (int column = 0; column < columns; column++) {
                // Items are laid out row by row from the scrolled row. With 13 columns and
                // scrollRow 2, the cell at row 1, column 3 shows index (2+1)*13+3 = 42.
                int index = (scrollRow + row) * columns + column;
                // This break only leaves the column loop. Later rows compute even larger indices
                // and break at once, so nothing past the list is drawn.
                if (index >= filteredItemIds.size()) break;

                ResourceLocation id = filteredItemIds.get(index);
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item == null || item == Items.f_41852_) continue;

                int x = left + column * CELL_SIZE;
                int y = GRID_TOP + row * CELL_SIZE;
                boolean isHovered = mouseX >= x && mouseX < x + CELL_SIZE && mouseY >= y && mouseY < y + CELL_SIZE;
                if (selectedItems.contains(id.toString())) {
                    graphics.m_280509_(x, y, x + CELL_SIZE, y + CELL_SIZE, SELECTED_COLOR);
                }
                if (isHovered) {
                    // The hover fill is drawn after the selection fill, so its tint layers over a
                    // selected cell.
                    graphics.m_280509_(x, y, x + CELL_SIZE, y + CELL_SIZE, HOVER_COLOR);
                }
                ItemStack stack = new ItemStack(item);
                graphics.m_280480_(stack, x + 2, y + 2);
                if (isHovered) hovered = stack;
            }
        }

        // The error text takes the place of the count line until a later successful click clears
        // it.
        Component selectedStatus = errorMessage.getString().isEmpty()
                ? Component.m_237110_("screen.brilario.selected_drops", selectedItems.size(),
                        CustomDropHandler.MAX_CUSTOM_DROPS)
                : errorMessage;
        graphics.m_280653_(this.f_96547_, selectedStatus, this.f_96543_ / 2, this.f_96544_ - 40,
                errorMessage.getString().isEmpty() ? TEXT_COLOR : ERROR_COLOR);
        // Widgets are drawn after the grid, and the item tooltip comes last so it sits above
        // everything.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (!hovered.m_41619_()) {
            graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a click on the search box or a button never toggles an
        // item.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        int left = gridLeft();
        int column = ((int) mouseX - left) / CELL_SIZE;
        int row = ((int) mouseY - GRID_TOP) / CELL_SIZE;
        // The explicit mouseX < left and mouseY < GRID_TOP checks are needed because integer
        // division rounds toward zero. A click 5 pixels left of the grid gives -5/20 = 0, which
        // would otherwise pass as column 0.
        if (mouseX < left || column < 0 || column >= columns || mouseY < GRID_TOP || row < 0 || row >= visibleRows) {
            return false;
        }
        int index = (scrollRow + row) * columns + column;
        if (index < 0 || index >= filteredItemIds.size()) return false;
        String itemId = filteredItemIds.get(index).toString();
        if (selectedItems.contains(itemId)) {
            selectedItems.remove(itemId);
            errorMessage = Component.m_237119_();
        } else if (selectedItems.size() < CustomDropHandler.MAX_CUSTOM_DROPS) {
            selectedItems.add(itemId);
            errorMessage = Component.m_237119_();
        } else {
            errorMessage = Component.m_237115_("screen.brilario.too_many_drops");
        }
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The row count is the ceiling of size/columns. For example, 27 items in 13 columns give 3
        // rows, and with 7 visible rows maxScroll is 0, so the wheel does nothing.
        int rows = (filteredItemIds.size() + columns - 1) / columns;
        int maxScroll = Math.max(0, rows - visibleRows);
        // Each wheel event moves exactly one row whatever delta's size is; a positive delta
        // scrolls toward the top.
        scrollRow = Math.max(0, Math.min(maxScroll, scrollRow - (int) Math.signum(delta)));
        return true;
    }

    private int gridLeft() {
        // Centres the grid horizontally. With f_96543_ = 300 and 13 columns, the grid starts at
        // (300-260)/2 = 20.
        return (this.f_96543_ - columns * CELL_SIZE) / 2;
    }

    private void updateFilter(String query) {
        // A query that is empty or only whitespace shows the full list again.
        String normalized = query.toLowerCase(Locale.ROOT).trim();
        if (normalized.isEmpty()) {
            filteredItemIds = List.copyOf(allItemIds);
        } else {
            filteredItemIds = allItemIds.stream()
                    .filter(id -> matchesFilter(id, normalized))
                    .toList();
        }
        scrollRow = 0;
    }

    private boolean matchesFilter(ResourceLocation itemId, String normalizedQuery) {
        // An item matches on either its id string or its display name, both lower-cased, so
        // "stone" finds minecraft:cobblestone through its id.
        if (itemId.toString().toLowerCase(Locale.ROOT).contains(normalizedQuery)) return true;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        return item != null && new ItemStack(item).m_41786_().getString()
                .toLowerCase(Locale.ROOT)
                .contains(normalizedQuery);
    }

    private void applySelection() {
        ModNetwork.requestEntityDrops(new SetEntityDropsPacket(
                data.entityId(), data.entityUuid(), false, List.copyOf(selectedItems)));
        this.f_96541_.m_91152_(parent);
    }

    private void restoreDefault() {
        ModNetwork.requestEntityDrops(new SetEntityDropsPacket(
                data.entityId(), data.entityUuid(), true, List.of()));
        this.f_96541_.m_91152_(parent);
    }

}
