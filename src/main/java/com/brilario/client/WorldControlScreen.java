/*
 * Edits the world-generation settings received in a WorldControlData: a probability for each
 * structure, and a rate and largest vein size for each ore. They are shown in two tabs of paged
 * rows of number boxes. The constructor copies the rules into mutable entry lists, and the layout
 * method builds boxes only for the visible page, keyed by entry index. commitVisible must run
 * before any rebuild, tab switch, page move, resize or apply, because rebuilding throws away the
 * boxes and their typed text. Applying builds a new WorldControlData from both lists and sends it
 * only after two confirmation dialogs.
 */
package com.brilario.client;

import com.brilario.network.ModNetwork;
import com.brilario.network.WorldControlData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WorldControlScreen extends Screen {
    private static final int ROW_HEIGHT = 25;

    private enum Tab {STRUCTURES, ORES}

    private final String worldName;
    private final List<StructureEntry> structureEntries;
    private final List<OreEntry> oreEntries;
    /**
     * Boxes for the visible page, keyed by absolute entry index rather than row. The first map
     * holds a structure probability or an ore rate; the second holds ore vein sizes only.
     */
    private final Map<Integer, EditBox> firstInputs = new HashMap<>();
    private final Map<Integer, EditBox> secondInputs = new HashMap<>();

    private Tab selectedTab = Tab.STRUCTURES;
    /**
     * Zero-based page within the current tab, reset to 0 on a tab switch.
     */
    private int page;
    /**
     * Zero until the first layout. pageCount divides by it, so the layout method sets it before
     * any pageCount call.
     */
    private int rowsPerPage;
    private int pageLabelCenterX;
    /**
     * Message drawn while the last commit has failed; a successful commit clears it.
     */
    private Component error;

    public WorldControlScreen(WorldControlData data) {
        super(Component.m_237115_("screen.brilario.world_ui"));
        this.worldName = data.worldName();
        // Copies the rules into ArrayLists of mutable entries, so edits survive page and tab
        // rebuilds.
        this.structureEntries = data.structureRules().stream()
                .map(rule -> new StructureEntry(rule.id(), rule.probabilityPercent()))
                .collect(Collectors.toCollection(ArrayList::new));
        this.oreEntries = data.oreRules().stream()
                .map(rule -> new OreEntry(rule.id(), rule.ratePercent(), rule.maximumVeinSize()))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    protected void m_7856_() {
        // Old boxes are dropped here; any value not committed before this point is lost.
        firstInputs.clear();
        secondInputs.clear();
        // Rows fill the height minus 154 pixels of header and footer, so a 300-high window gives
        // 146/25 = 5 rows.
        rowsPerPage = Math.max(1, (f_96544_ - 154) / ROW_HEIGHT);
        // A taller window can leave fewer pages than the current one.
        page = Math.min(page, pageCount() - 1);

        int panelLeft = Math.max(8, f_96543_ / 2 - 270);
        int panelRight = Math.min(f_96543_ - 8, f_96543_ / 2 + 270);
        int left = panelLeft + 10;
        int contentWidth = panelRight - panelLeft - 20;
        int tabWidth = Math.max(50, (contentWidth - 4) / 2);
        int tabY = 43;
        Button structureTab = LightButton.create(
                Component.m_237115_("screen.brilario.world_tab_structures"),
                button -> switchTab(Tab.STRUCTURES), left, tabY, tabWidth, 20);
        // The current tab's button gets false and the other tab's gets true.
        structureTab.f_93623_ = selectedTab != Tab.STRUCTURES;
        m_142416_(structureTab);
        Button oreTab = LightButton.create(
                Component.m_237115_("screen.brilario.world_tab_ores"),
                button -> switchTab(Tab.ORES), left + tabWidth + 4, tabY, tabWidth, 20);
        oreTab.f_93623_ = selectedTab != Tab.ORES;
        m_142416_(oreTab);

        createPageInputs(panelLeft, panelRight);

        int actionY = f_96544_ - 29;
        int closeWidth = 74;
        int refreshWidth = Math.min(150, Math.max(90, contentWidth - 190));
        // For width 400: panel 8..392, left 18, contentWidth 364, refreshWidth 150, refreshX
        // 392-74-150-14 = 154, paginationRight 138, nextX 110, and the page label is centred at
        // (18+28+110)/2 = 78.
        int refreshX = panelRight - closeWidth - refreshWidth - 14;
        int arrowWidth = 28;
        int paginationRight = Math.min(left + 120, refreshX - 8);
        // The lower bound keeps at least 32 pixels between the arrows for the page label, even
        // when the refresh button crowds them.
        int nextX = Math.max(left + arrowWidth + 32, paginationRight - arrowWidth);

        Button previous = LightButton.create(Component.m_237113_("<"),
                button -> changePage(-1), left, actionY, arrowWidth, 20);
        previous.f_93623_ = page > 0;
        m_142416_(previous);
        Button next = LightButton.create(Component.m_237113_(">"),
                button -> changePage(1), nextX, actionY, arrowWidth, 20);
        next.f_93623_ = page + 1 < pageCount();
        m_142416_(next);
        pageLabelCenterX = (left + arrowWidth + nextX) / 2;

        // Refresh sends nothing directly. It commits the boxes and then opens the confirmation
        // chain.
        m_142416_(LightButton.create(
                Component.m_237115_("screen.brilario.world_refresh"),
                button -> applyAndRefresh(), refreshX, actionY, refreshWidth, 20));
        m_142416_(LightButton.create(Component.m_237115_("gui.close"),
                button -> m_7379_(), panelRight - closeWidth - 10, actionY,
                closeWidth, 20));
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        // The rebuild reads the entries, so the typed values are committed first.
        commitVisible();
        super.m_6574_(minecraft, width, height);
    }

    /**
     * Rows start at y 77 and step 25 per row. The render method draws ids and stripes from the
     * same 77, so both must change together.
     */
    private void createPageInputs(int panelLeft, int panelRight) {
        int start = page * rowsPerPage;
        int end = Math.min(entryCount(), start + rowsPerPage);
        int firstY = 77;
        int inputRight = panelRight - 12;
        for (int index = start; index < end; index++) {
            int row = index - start;
            int y = firstY + row * ROW_HEIGHT;
            if (selectedTab == Tab.STRUCTURES) {
                StructureEntry entry = structureEntries.get(index);
                // The box starts at inputRight-95 = panelRight-107, the x where drawHeaders puts
                // the probability header.
                EditBox probability = numberBox(inputRight - 95, y, 95,
                        decimal(entry.probabilityPercent),
                        "screen.brilario.world_probability");
                firstInputs.put(index, probability);
                m_142416_(probability);
            } else {
                OreEntry entry = oreEntries.get(index);
                // The rate box sits at panelRight-196 and the vein box at panelRight-82, matching
                // their headers in drawHeaders.
                EditBox rate = numberBox(inputRight - 184, y, 82,
                        decimal(entry.ratePercent), "screen.brilario.world_ore_rate");
                EditBox vein = numberBox(inputRight - 70, y, 70,
                        Integer.toString(entry.maximumVeinSize),
                        "screen.brilario.world_vein_size");
                firstInputs.put(index, rate);
                secondInputs.put(index, vein);
                m_142416_(rate);
                m_142416_(vein);
            }
        }
    }

    /**
     * Text longer than 12 characters is refused. The filter accepts an optional minus, digits and
     * one dot or comma, and also partial text such as an empty box or a lone minus, which parsing
     * later rejects as invalid.
     */
    private EditBox numberBox(int x, int y, int width, String value, String hintKey) {
        EditBox box = new EditBox(f_96547_, x, y, width, 18,
                Component.m_237115_(hintKey));
        box.m_94199_(12);
        box.m_94144_(value);
        box.m_94153_(text -> text.matches("-?[0-9]*([.,][0-9]*)?"));
        LightTheme.styleEditBox(box);
        return box;
    }

    private void switchTab(Tab tab) {
        // A failed commit keeps the current tab, so the bad value stays in view with the error
        // message.
        if (tab == selectedTab || !commitVisible()) return;
        selectedTab = tab;
        page = 0;
        rebuild();
    }

    private void changePage(int delta) {
        if (!commitVisible()) return;
        // Clamped, so a press at either end simply rebuilds the same page.
        page = Math.max(0, Math.min(pageCount() - 1, page + delta));
        rebuild();
    }

    /**
     * Removes all widgets and runs layout again, which rebuilds the tabs, arrows and input boxes
     * from the current fields.
     */
    private void rebuild() {
        m_169413_();
        m_7856_();
    }

    /**
     * Parses every visible box back into its entry. It returns false and sets error at the first
     * empty, malformed or out-of-range value: probability 0 to 100, ore rate 0 to 1000, vein size
     * 1 to 256.
     */
    private boolean commitVisible() {
        try {
            for (Map.Entry<Integer, EditBox> input : firstInputs.entrySet()) {
                int index = input.getKey();
                if (selectedTab == Tab.STRUCTURES) {
                    float value = parseDecimal(input.getValue().m_94155_());
                    if (!Float.isFinite(value) || value < 0.0f || value > 100.0f) {
                        throw new NumberFormatException();
                    }
                    structureEntries.get(index).probabilityPercent = value;
                } else {
                    float value = parseDecimal(input.getValue().m_94155_());
                    if (!Float.isFinite(value) || value < 0.0f || value > 1000.0f) {
                        throw new NumberFormatException();
                    }
                    oreEntries.get(index).ratePercent = value;
                }
            }
            // Second boxes exist only on the ore tab. Vein sizes must be whole numbers, so 2.5
            // fails Integer.parseInt.
            if (selectedTab == Tab.ORES) {
                for (Map.Entry<Integer, EditBox> input : secondInputs.entrySet()) {
                    int value = Integer.parseInt(input.getValue().m_94155_());
                    if (value < 1 || value > 256) {
                        throw new NumberFormatException();
                    }
                    oreEntries.get(input.getKey()).maximumVeinSize = value;
                }
            }
            error = null;
            return true;
        } catch (NumberFormatException exception) {
            error = Component.m_237115_("screen.brilario.world_invalid_value");
            return false;
        }
    }

    private void applyAndRefresh() {
        if (!commitVisible()) return;
        // Built from every entry of both tabs, not just the visible page; the other tab's edits
        // were committed when the user left it.
        List<WorldControlData.StructureRule> structures = structureEntries.stream()
                .map(entry -> new WorldControlData.StructureRule(entry.id,
                        entry.probabilityPercent))
                .toList();
        List<WorldControlData.OreRule> ores = oreEntries.stream()
                .map(entry -> new WorldControlData.OreRule(entry.id, entry.ratePercent,
                        entry.maximumVeinSize))
                .toList();
        WorldControlData settings = new WorldControlData(worldName, structures, ores);
        confirmFullRegeneration(settings);
    }

    private void confirmFullRegeneration(WorldControlData settings) {
        // Cancelling either dialog returns to this screen, and the edited entries are still held
        // in its fields.
        f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
            if (!confirmed) {
                f_96541_.m_91152_(this);
                return;
            }
            confirmFinalRegeneration(settings);
        }, Component.m_237115_("screen.brilario.world_regeneration_confirm_title"),
                Component.m_237115_("screen.brilario.world_regeneration_confirm_message"),
                Component.m_237115_("gui.continue"), Component.m_237115_("gui.cancel")));
    }

    private void confirmFinalRegeneration(WorldControlData settings) {
        f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
            if (!confirmed) {
                f_96541_.m_91152_(this);
                return;
            }
            // Only the second confirmation sends the settings; after that no screen is shown.
            ModNetwork.applyWorldControl(settings);
            f_96541_.m_91152_(null);
        }, Component.m_237115_("screen.brilario.world_regeneration_final_title"),
                Component.m_237115_("screen.brilario.world_regeneration_final_message"),
                Component.m_237115_("screen.brilario.world_regenerate"),
                Component.m_237115_("gui.cancel")));
    }

    private int entryCount() {
        return switch (selectedTab) {
            case STRUCTURES -> structureEntries.size();
            case ORES -> oreEntries.size();
        };
    }

    private int pageCount() {
        // Ceiling division with a minimum of one page: 12 entries at 5 per page give (12+4)/5 = 3.
        // An empty tab still reports 1 page, so page 0 stays valid.
        return Math.max(1, (entryCount() + rowsPerPage - 1) / rowsPerPage);
    }

    private String entryId(int index) {
        return switch (selectedTab) {
            case STRUCTURES -> structureEntries.get(index).id;
            case ORES -> oreEntries.get(index).id;
        };
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, f_96543_, f_96544_);
        int panelLeft = Math.max(8, f_96543_ / 2 - 270);
        int panelRight = Math.min(f_96543_ - 8, f_96543_ / 2 + 270);
        LightTheme.drawPanel(graphics, panelLeft, 10, panelRight, f_96544_ - 5);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 16, LightTheme.HEADING);
        graphics.m_280653_(f_96547_,
                Component.m_237110_("screen.brilario.world_name", worldName),
                f_96543_ / 2, 29, LightTheme.TEXT);
        drawHeaders(graphics, panelLeft, panelRight);

        int start = page * rowsPerPage;
        int end = Math.min(entryCount(), start + rowsPerPage);
        for (int index = start; index < end; index++) {
            int rowY = 77 + (index - start) * ROW_HEIGHT;
            // Odd rows are counted from the page's first row, so each page starts with an
            // unstriped row.
            if (((index - start) & 1) != 0) {
                graphics.m_280509_(panelLeft + 8, rowY - 3, panelRight - 8, rowY + 20,
                        0x2079B7CF);
            }
            String id = entryId(index);
            // Width kept clear on the right for the input boxes. Ore rows reserve more because
            // they have two boxes.
            int textReserved = selectedTab == Tab.ORES ? 198 : 109;
            id = f_96547_.m_92834_(id, Math.max(30,
                    panelRight - panelLeft - textReserved));
            graphics.m_280488_(f_96547_, id, panelLeft + 12, rowY + 5,
                    LightTheme.TEXT);
        }
        for (EditBox box : firstInputs.values()) {
            LightTheme.drawEditBox(graphics, box);
        }
        for (EditBox box : secondInputs.values()) {
            LightTheme.drawEditBox(graphics, box);
        }

        // Centred on the x that the layout stored between the two arrows.
        graphics.m_280137_(f_96547_, (page + 1) + " / " + pageCount(),
                pageLabelCenterX, f_96544_ - 23, LightTheme.MUTED_TEXT);
        graphics.m_280653_(f_96547_,
                Component.m_237115_("screen.brilario.world_new_chunks_note"),
                f_96543_ / 2, f_96544_ - 42, LightTheme.ERROR);
        if (error != null) {
            graphics.m_280653_(f_96547_, error, f_96543_ / 2, f_96544_ - 53,
                    LightTheme.ERROR);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawHeaders(GuiGraphics graphics, int panelLeft, int panelRight) {
        graphics.m_280430_(f_96547_,
                Component.m_237115_("screen.brilario.world_registry_id"),
                panelLeft + 12, 67, LightTheme.MUTED_TEXT);
        if (selectedTab == Tab.STRUCTURES) {
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("screen.brilario.world_probability_short"),
                    panelRight - 107, 67, LightTheme.MUTED_TEXT);
        } else {
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("screen.brilario.world_ore_rate_short"),
                    panelRight - 196, 67, LightTheme.MUTED_TEXT);
            graphics.m_280430_(f_96547_,
                    Component.m_237115_("screen.brilario.world_vein_size_short"),
                    panelRight - 82, 67, LightTheme.MUTED_TEXT);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static float parseDecimal(String value) {
        // Accepts a comma as the decimal mark by turning it into a dot, so 2,5 parses as 2.5.
        return Float.parseFloat(value.replace(',', '.'));
    }

    private static String decimal(float value) {
        // Values within 0.0001 of a whole number print without decimals, so 12.0 gives 12. Others
        // get three decimals with trailing zeros and the dot removed, so 12.25 becomes 12.250 and
        // then 12.25.
        if (Math.abs(value - Math.round(value)) < 0.0001f) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.3f", value)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }

    /**
     * Mutable holder whose id is fixed; each successful commit overwrites its probability.
     */
    private static final class StructureEntry {
        private final String id;
        private float probabilityPercent;

        private StructureEntry(String id, float probabilityPercent) {
            this.id = id;
            this.probabilityPercent = probabilityPercent;
        }
    }

    /**
     * Mutable holder whose id is fixed; each successful commit on the ore tab overwrites its rate
     * and vein size.
     */
    private static final class OreEntry {
        private final String id;
        private float ratePercent;
        private int maximumVeinSize;

        private OreEntry(String id, float ratePercent, int maximumVeinSize) {
            this.id = id;
            this.ratePercent = ratePercent;
            this.maximumVeinSize = maximumVeinSize;
        }
    }
}
