/*
 * Shows one page of nearby entities from a NearbyEntityListData as a scrollable list that can be
 * selected, with buttons that ask ModNetwork for another page, a refresh or spawn stats, or that
 * delete the selected entity or all deletable ones. The screen only draws the data it was built
 * with. Paging and refresh send requests and change no local list state. The render, click and
 * scroll methods share the selection, the scroll offset and the scroll limit. The limit is worked
 * out again on each draw.
 */
package com.brilario.client;

import com.brilario.network.ModNetwork;
import com.brilario.network.NearbyEntityListData;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class NearbyEntityListScreen extends Screen {
    private static final int ROW_HEIGHT = 20;

    private final NearbyEntityListData data;
    /**
     * Index into data.entries(), which holds only the rows of the shown page. -1 means no row has
     * been clicked yet.
     */
    private int selectedIndex = -1;
    private int scrollOffset;
    /**
     * Largest allowed scroll offset, set by the render method from the row count. It stays 0 until
     * the first draw, so scrolling before then has no effect.
     */
    private int maxScroll;
    private Button deleteButton;

    public NearbyEntityListScreen(NearbyEntityListData data) {
        super(Component.m_237115_("screen.brilario.nearby_entities"));
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        // The panel is centred and at most 460 wide, with an 8-pixel margin on narrow windows; for
        // width 400 it spans 8 to 392. The render and click methods repeat this formula, so all
        // three must change together.
        int panelLeft = Math.max(8, this.f_96543_ / 2 - 230);
        int panelRight = Math.min(this.f_96543_ - 8, this.f_96543_ / 2 + 230);
        int buttonLeft = panelLeft + 8;
        // For width 400 this gives 392-8-16 = 368 pixels, so each of the five action buttons is
        // (368-16)/5 = 70 wide. The 120 and 24 floors keep the buttons usable on very narrow
        // windows.
        int buttonAreaWidth = Math.max(120, panelRight - panelLeft - 16);
        int paginationY = this.f_96544_ - 53;
        int actionY = this.f_96544_ - 29;

        // Paging sends a request with the neighbouring index, read from data when the button is
        // pressed. Nothing on this screen changes in the callback itself.
        Button previousButton = LightButton.create(Component.m_237113_("<"),
                button -> ModNetwork.requestNearbyEntities(data.pageIndex() - 1),
                buttonLeft, paginationY, 55, 20);
        previousButton.f_93623_ = data.pageIndex() > 0;
        m_142416_(previousButton);

        Button nextButton = LightButton.create(Component.m_237113_(">"),
                button -> ModNetwork.requestNearbyEntities(data.pageIndex() + 1),
                buttonLeft + 60, paginationY, 55, 20);
        // With totalPages 3 this is true on pages 0 and 1 and false on the last page, 2.
        nextButton.f_93623_ = data.pageIndex() + 1 < data.totalPages();
        m_142416_(nextButton);

        int buttonGap = 4;
        int actionButtonCount = 5;
        int actionButtonWidth = Math.max(24, (buttonAreaWidth - buttonGap * (actionButtonCount - 1))
                / actionButtonCount);

        deleteButton = LightButton.create(Component.m_237113_("delete"),
                button -> confirmDelete(), buttonLeft, actionY, actionButtonWidth, 20);
        // Set from the selected row's deletable flag, so a rebuild keeps it; false until a row is
        // clicked.
        deleteButton.f_93623_ = selectedIndex >= 0 && selectedIndex < data.entries().size()
                && data.entries().get(selectedIndex).deletable();
        m_142416_(deleteButton);

        Button allDeleteButton = LightButton.create(Component.m_237113_("ALLDelete"),
                button -> confirmAllDelete(),
                buttonLeft + actionButtonWidth + buttonGap, actionY, actionButtonWidth, 20);
        // Uses the count reported in the data rather than counting the rows shown here.
        allDeleteButton.f_93623_ = data.totalDeletableEntities() > 0;
        m_142416_(allDeleteButton);

        m_142416_(LightButton.create(Component.m_237113_("EntityEdit"),
                button -> ModNetwork.requestEntitySpawnStats(),
                buttonLeft + (actionButtonWidth + buttonGap) * 2, actionY, actionButtonWidth, 20));

        // Refresh asks for the same page index again.
        m_142416_(LightButton.create(Component.m_237115_("screen.brilario.refresh"),
                button -> ModNetwork.requestNearbyEntities(data.pageIndex()),
                buttonLeft + (actionButtonWidth + buttonGap) * 3, actionY, actionButtonWidth, 20));

        m_142416_(LightButton.create(Component.m_237115_("gui.close"),
                button -> m_7379_(), buttonLeft + (actionButtonWidth + buttonGap) * 4, actionY,
                actionButtonWidth, 20));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, f_96543_, f_96544_);

        int panelLeft = Math.max(8, f_96543_ / 2 - 230);
        int panelRight = Math.min(f_96543_ - 8, f_96543_ / 2 + 230);
        int listTop = 44;
        // The list band runs from y 44 to 59 pixels above the bottom. The click handler uses the
        // same bounds to map clicks to rows.
        int listBottom = f_96544_ - 59;
        LightTheme.drawPanel(graphics, panelLeft, 17, panelRight, f_96544_ - 5);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 21, LightTheme.TEXT);
        Component summary = Component.m_237110_("screen.brilario.nearby_summary",
                data.totalEntities(), data.pageIndex() + 1, data.totalPages());
        graphics.m_280653_(f_96547_, summary, f_96543_ / 2, 32, LightTheme.MUTED_TEXT);

        // Row drawing is limited to the list band between this call and the one after the loop, so
        // scrolled rows are cut off at its edges.
        graphics.m_280588_(panelLeft + 1, listTop, panelRight - 1, listBottom);
        if (data.entries().isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("screen.brilario.no_nearby_entities"),
                    f_96543_ / 2, listTop + 12, LightTheme.MUTED_TEXT);
        } else {
            // Every row is drawn at its scrolled position. Rows outside the band are cut off by
            // the surrounding calls rather than skipped.
            for (int index = 0; index < data.entries().size(); index++) {
                drawRow(graphics, index, data.entries().get(index), panelLeft + 4, panelRight - 4,
                        listTop, mouseX, mouseY);
            }
        }
        graphics.m_280618_();

        // Example: 12 rows take 240 pixels. In a 300-high window the band is 241-44 = 197 high, so
        // maxScroll is 43, and a larger offset left over from a longer list is cut down to it.
        int contentHeight = data.entries().size() * ROW_HEIGHT;
        maxScroll = Math.max(0, contentHeight - (listBottom - listTop));
        scrollOffset = Math.min(scrollOffset, maxScroll);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // When a widget handles the click, the selection is left as it is.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        int panelLeft = Math.max(8, f_96543_ / 2 - 230);
        int panelRight = Math.min(f_96543_ - 8, f_96543_ / 2 + 230);
        int listTop = 44;
        int listBottom = f_96544_ - 59;
        if (button == 0 && mouseX >= panelLeft + 4 && mouseX < panelRight - 4
                && mouseY >= listTop && mouseY < listBottom) {
            // Undoes the scroll to find the row. With mouseY 90 and scrollOffset 20, (90-44+20)/20
            // = 3, the fourth row.
            int clickedIndex = ((int) mouseY - listTop + scrollOffset) / ROW_HEIGHT;
            if (clickedIndex >= 0 && clickedIndex < data.entries().size()) {
                selectedIndex = clickedIndex;
                // Set here as well, because the layout method reads selectedIndex only when it
                // runs again.
                deleteButton.f_93623_ = data.entries().get(clickedIndex).deletable();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each scroll step moves 40 pixels against the sign of delta, clamped to 0..maxScroll;
        // from offset 50, a delta of 1 gives 10.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * ROW_HEIGHT * 2.0d)));
        return true;
    }

    private void drawRow(GuiGraphics graphics, int index, NearbyEntityListData.Entry entry,
                        int left, int right, int listTop, int mouseX, int mouseY) {
        // The click handler inverts this formula, so both must keep the same ROW_HEIGHT and list
        // top of 44.
        int rowTop = listTop + index * ROW_HEIGHT - scrollOffset;
        boolean hovered = mouseX >= left && mouseX < right
                && mouseY >= rowTop && mouseY < rowTop + ROW_HEIGHT;
        // Selection takes priority over hover, and hover over the odd-row stripe. Even rows that
        // are neither get no fill.
        if (index == selectedIndex) {
            graphics.m_280509_(left, rowTop, right, rowTop + ROW_HEIGHT - 1, LightTheme.SELECTED);
        } else if (hovered) {
            graphics.m_280509_(left, rowTop, right, rowTop + ROW_HEIGHT - 1, LightTheme.HOVER);
        } else if ((index & 1) != 0) {
            graphics.m_280509_(left, rowTop, right, rowTop + ROW_HEIGHT - 1, 0x3079B7CF);
        }
        String entityText = entry.name() + "  [" + entry.typeId() + "]";
        // Rows not marked deletable are labelled as players.
        if (!entry.deletable()) {
            entityText += "  (player)";
        }
        // The text is cut to the panel width minus 78 pixels, which are kept free for the
        // right-aligned distance. The floor of 20 keeps some text on very narrow panels.
        entityText = f_96547_.m_92834_(entityText, Math.max(20, right - left - 78));
        graphics.m_280488_(f_96547_, entityText, left + 6, rowTop + 6, LightTheme.TEXT);
        // Locale.ROOT keeps a dot as the decimal mark whatever the user's locale, so 7.46 shows as
        // 7.5m.
        String distance = String.format(Locale.ROOT, "%.1fm", entry.distance());
        graphics.m_280488_(f_96547_, distance, right - f_96547_.m_92895_(distance) - 6,
                rowTop + 6, LightTheme.MUTED_TEXT);
    }

    private void confirmDelete() {
        // These guards repeat the delete button's conditions, so the dialog opens only for an
        // in-range, deletable row.
        if (selectedIndex < 0 || selectedIndex >= data.entries().size()) return;
        NearbyEntityListData.Entry selected = data.entries().get(selectedIndex);
        if (!selected.deletable()) return;
        // The entry is captured before the dialog opens. The callback uses it, then shows this
        // same screen instance again whether the user confirms or cancels.
        f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                ModNetwork.requestDelete(selected.entityId(), selected.entityUuid());
                // Sent right after the delete request, so a fresh list for the same page is asked
                // for.
                ModNetwork.requestNearbyEntities(data.pageIndex());
            }
            f_96541_.m_91152_(this);
        }, Component.m_237115_("screen.brilario.confirm_delete_title"),
                Component.m_237110_("screen.brilario.confirm_delete_entity",
                        selected.name(), selected.typeId()),
                Component.m_237113_("delete"), Component.m_237115_("gui.cancel")));
    }

    private void confirmAllDelete() {
        // Returns without a dialog when the data reports nothing deletable.
        if (data.totalDeletableEntities() <= 0) return;
        f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                ModNetwork.requestDeleteNearbyEntities();
            }
            f_96541_.m_91152_(this);
        }, Component.m_237115_("screen.brilario.confirm_all_delete_title"),
                Component.m_237110_("screen.brilario.confirm_all_delete_entities",
                        data.totalDeletableEntities()),
                Component.m_237113_("ALLDelete"), Component.m_237115_("gui.cancel")));
    }
}
