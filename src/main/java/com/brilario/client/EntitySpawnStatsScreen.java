/*
 * Lets the user browse entity types from an EntitySpawnStatsData snapshot, edit each one's spawn
 * limit, spawn block, stats switch and four attribute values, and send the whole edited list back
 * through ModNetwork. The constructor copies each record into a MutableEntry, and all edits go to
 * these copies. m_7856_ builds the widgets for whichever entry selectedIndex names. Typed text
 * reaches an entry only through commitSelected, which runs before every selection change, toggle
 * and apply. A failed commit blocks the action and shows the error line. m_88315_ recomputes the
 * filtered list and maxScroll on every frame, and the scroll and click handlers read those values.
 */
package com.brilario.client;

import com.brilario.network.EntitySpawnStatsData;
import com.brilario.network.ModNetwork;
import com.brilario.server.EntitySpawnStatsHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class EntitySpawnStatsScreen extends Screen {
    /**
     * Height in pixels of one list row. Drawing, click hit-testing and scrolling all use it, so
     * the three stay aligned.
     */
    private static final int LIST_ROW_HEIGHT = 20;

    private final Screen parent;
    private final List<MutableEntry> entries;
    private int selectedIndex;
    private int scrollOffset;
    /**
     * Written by m_88315_ on each frame, so m_6050_ clamps against the value from the last drawn
     * frame.
     */
    private int maxScroll;
    /**
     * Kept outside the search box because m_7856_ creates a new box on every rebuild and restores
     * its text from this field.
     */
    private String searchText = "";
    private EditBox searchBox;
    private EditBox maximumSpawnBox;
    private EditBox maxHealthBox;
    private EditBox attackDamageBox;
    private EditBox movementSpeedBox;
    private EditBox knockbackResistanceBox;
    private Button enabledButton;
    private Button spawnButton;
    private Component error = Component.m_237119_();

    public EntitySpawnStatsScreen(final EntitySpawnStatsData data, final Screen parent) {
        super(Component.m_237115_("screen.brilario.entity_spawn_stats"));
        this.parent = parent;
        this.entries = data.entries().stream()
                .map(MutableEntry::new)
                .collect(Collectors.toCollection(ArrayList::new));
        // -1 means nothing is selected. It can only happen when the list is empty, because clicks
        // only ever set a valid index.
        this.selectedIndex = this.entries.isEmpty() ? -1 : 0;
    }

    @Override
    protected void m_7856_() {
        final int left = this.panelLeft();
        final int right = this.panelRight();
        final int listLeft = left + 10;
        final int listRight = this.listRight();
        final int editorLeft = listRight + 10;
        final int editorRight = right - 10;
        // Search box width is the list column width, but never less than 40.
        this.searchBox = new EditBox(
                this.f_96547_, listLeft, 42, Math.max(40, listRight - listLeft), 18,
                Component.m_237115_("screen.brilario.search_entities")
        );
        this.searchBox.m_94199_(128);
        this.searchBox.m_94144_(this.searchText);
        // Every edit of the search text stores the query and jumps back to the top of the list,
        // since the old offset may be past the shorter filtered list.
        this.searchBox.m_94151_(value -> {
            this.searchText = value;
            this.scrollOffset = 0;
        });
        LightTheme.styleEditBox(this.searchBox);
        this.m_142416_(this.searchBox);
        // The editor widgets exist only while there is a valid selection; otherwise the box fields
        // stay null, which m_86600_ and commitSelected test for.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            final MutableEntry selected = this.entries.get(this.selectedIndex);
            final int gap = 4;
            // Example with a panel from 117 to 737: editorLeft is 422 and editorRight is 727, so
            // each toggle button is (305 - 4) / 2 = 150 wide, with a 4-pixel gap.
            final int halfButtonWidth = Math.max(30, (editorRight - editorLeft - gap) / 2);
            this.enabledButton = LightButton.create(
                    this.enabledLabel(selected.statsEnabled), button -> this.toggleStatsEnabled(),
                    editorLeft, 62, halfButtonWidth, 20
            );
            // The stats toggle is only usable for entries that have health. LightButton draws its
            // disabled colors when f_93623_ is false.
            this.enabledButton.f_93623_ = selected.hasHealth;
            this.m_142416_(this.enabledButton);
            this.spawnButton = LightButton.create(
                    this.spawnLabel(selected.spawnBlocked), button -> this.toggleSpawnBlocked(),
                    editorRight - halfButtonWidth, 62, halfButtonWidth, 20
            );
            this.m_142416_(this.spawnButton);

            // The label column is half the editor width, clamped to 66..104. In the example, 305 /
            // 2 = 152 is clamped to 104, which puts the fields at x = 526 with width 201.
            final int labelWidth = Math.min(104, Math.max(66, (editorRight - editorLeft) / 2));
            final int fieldX = editorLeft + labelWidth;
            final int fieldWidth = Math.max(36, editorRight - fieldX);
            // The y positions 88 to 184, 24 apart, must match the drawLabel rows in m_88315_.
            this.maximumSpawnBox = this.integerBox(fieldX, 88, fieldWidth, selected.maximumSpawnCount);
            this.maxHealthBox = this.numericBox(fieldX, 112, fieldWidth, "screen.brilario.max_health", selected.maxHealth, selected.hasHealth);
            this.attackDamageBox = this.numericBox(fieldX, 136, fieldWidth, "screen.brilario.attack_damage", selected.attackDamage, selected.hasAttackDamage);
            this.movementSpeedBox = this.numericBox(fieldX, 160, fieldWidth, "screen.brilario.movement_speed", selected.movementSpeed, selected.hasMovementSpeed);
            this.knockbackResistanceBox = this.numericBox(fieldX, 184, fieldWidth, "screen.brilario.knockback_resistance", selected.knockbackResistance, selected.hasKnockbackResistance);
        }
        // Apply and back sit 29 pixels above the f_96544_ edge and are always present, even when
        // nothing is selected.
        final int buttonY = this.f_96544_ - 29;
        final int buttonWidth = Math.max(54, (editorRight - editorLeft - 4) / 2);
        this.m_142416_(LightButton.create(
                Component.m_237113_("apply"), button -> this.applyChanges(), editorLeft, buttonY, buttonWidth, 20
        ));
        this.m_142416_(LightButton.create(
                Component.m_237115_("gui.back"), button -> this.f_96541_.m_91152_(this.parent),
                editorRight - buttonWidth, buttonY, buttonWidth, 20
        ));
    }

    /**
     * Builds an attribute field that only accepts text isPotentialNumber allows, and shows the
     * current value via number(). The editable flag is the entry's has-attribute flag, so a
     * missing attribute shows its stored value in a box passed false.
     */
    private EditBox numericBox(
            final int x, final int y, final int width, final String labelKey,
            final double value, final boolean editable
    ) {
        final EditBox box = new EditBox(this.f_96547_, x, y, width, 18, Component.m_237115_(labelKey));
        box.m_94199_(32);
        box.m_94153_(EntitySpawnStatsScreen::isPotentialNumber);
        box.m_94144_(number(value));
        box.m_94186_(editable);
        LightTheme.styleEditBox(box);
        this.m_142416_(box);
        return box;
    }

    private EditBox integerBox(final int x, final int y, final int width, final int value) {
        final EditBox box = new EditBox(
                this.f_96547_, x, y, width, 18,
                Component.m_237115_("screen.brilario.entity_spawn_maximum")
        );
        // Seven characters allow "1000000" and "-999999"; commitSelected rejects both because the
        // range is -1..100000.
        box.m_94199_(7);
        // A lone "-" or empty text passes this filter, but Integer.parseInt then throws, so
        // commitSelected reports the invalid-input error.
        box.m_94153_(text -> text.matches("-?[0-9]*"));
        box.m_94144_(Integer.toString(value));
        LightTheme.styleEditBox(box);
        this.m_142416_(box);
        return box;
    }

    @Override
    public void m_86600_() {
        // The null check on maxHealthBox stands for all five editor boxes, because m_7856_ creates
        // them together.
        this.searchBox.m_94120_();
        if (this.maxHealthBox != null) {
            this.maximumSpawnBox.m_94120_();
            this.maxHealthBox.m_94120_();
            this.attackDamageBox.m_94120_();
            this.movementSpeedBox.m_94120_();
            this.knockbackResistanceBox.m_94120_();
        }
    }

    @Override
    public void m_88315_(
            final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick
    ) {
        LightTheme.drawBackground(graphics, this.f_96543_, this.f_96544_);
        final int left = this.panelLeft();
        final int right = this.panelRight();
        final int listLeft = left + 10;
        final int listRight = this.listRight();
        final int editorLeft = listRight + 10;
        final int editorRight = right - 10;
        final int listTop = 65;
        // The list area runs from y = 65 to 36 pixels above the bottom. The click handler repeats
        // these bounds and must stay in step.
        final int listBottom = this.f_96544_ - 36;
        LightTheme.drawPanel(graphics, left, 10, right, this.f_96544_ - 5);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 17, LightTheme.HEADING);
        graphics.m_280430_(
                this.f_96547_, Component.m_237115_("screen.brilario.entity_types"),
                listLeft, 31, LightTheme.MUTED_TEXT
        );
        LightTheme.drawEditBox(graphics, this.searchBox);
        final List<Integer> visibleEntries = this.filteredIndices();
        final int contentHeight = visibleEntries.size() * LIST_ROW_HEIGHT;
        // Example: 30 matches give 600 pixels of rows; with f_96544_ at 240 the view is 204 - 65 =
        // 139 pixels tall, so maxScroll is 461.
        this.maxScroll = Math.max(0, contentHeight - Math.max(1, listBottom - listTop));
        // Shrinks the offset when the filter has made the list shorter.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll);
        // Limits drawing to the list bounds until m_280618_ after the loop. Rows that are only
        // partly visible are still drawn and get cut at the edge.
        graphics.m_280588_(listLeft, listTop, listRight, listBottom);
        for (int row = 0; row < visibleEntries.size(); row++) {
            final int entryIndex = visibleEntries.get(row);
            final int rowY = listTop + row * LIST_ROW_HEIGHT - this.scrollOffset;
            // Skips rows lying wholly above or below the list area. Partly visible rows are not
            // skipped.
            if (rowY + LIST_ROW_HEIGHT <= listTop || rowY >= listBottom) {
                continue;
            }
            final MutableEntry entry = this.entries.get(entryIndex);
            final boolean hovered = mouseX >= listLeft && mouseX < listRight
                    && mouseY >= rowY && mouseY < rowY + LIST_ROW_HEIGHT;
            // Row background priority: selected first, then hover, then a light stripe on odd
            // rows.
            if (entryIndex == this.selectedIndex) {
                graphics.m_280509_(listLeft, rowY, listRight, rowY + LIST_ROW_HEIGHT - 1, LightTheme.SELECTED);
            } else if (hovered) {
                graphics.m_280509_(listLeft, rowY, listRight, rowY + LIST_ROW_HEIGHT - 1, LightTheme.HOVER);
            } else if ((row & 1) != 0) {
                graphics.m_280509_(listLeft, rowY, listRight, rowY + LIST_ROW_HEIGHT - 1, 0x3079B7CF);
            }
            // A blocked entry with stats enabled is listed as "[X] * " followed by its id.
            final String label = (entry.spawnBlocked ? "[X] " : "")
                    + (entry.statsEnabled ? "* " : "") + entry.id;
            graphics.m_280488_(
                    this.f_96547_,
                    this.f_96547_.m_92834_(label, Math.max(20, listRight - listLeft - 10)),
                    listLeft + 5, rowY + 6, LightTheme.TEXT
            );
        }
        graphics.m_280618_();
        // The index points into entries, not the filtered list. So the editor keeps showing the
        // selected entry even when the search hides its row.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            final MutableEntry selected = this.entries.get(this.selectedIndex);
            graphics.m_280488_(
                    this.f_96547_, this.f_96547_.m_92834_(selected.id, Math.max(20, editorRight - editorLeft)),
                    editorLeft, 45, LightTheme.TEXT
            );
            this.drawLabel(graphics, editorLeft, 88, "screen.brilario.entity_spawn_maximum");
            this.drawLabel(graphics, editorLeft, 112, "screen.brilario.max_health");
            this.drawLabel(graphics, editorLeft, 136, "screen.brilario.attack_damage");
            this.drawLabel(graphics, editorLeft, 160, "screen.brilario.movement_speed");
            this.drawLabel(graphics, editorLeft, 184, "screen.brilario.knockback_resistance");
            LightTheme.drawEditBox(graphics, this.maximumSpawnBox);
            LightTheme.drawEditBox(graphics, this.maxHealthBox);
            LightTheme.drawEditBox(graphics, this.attackDamageBox);
            LightTheme.drawEditBox(graphics, this.movementSpeedBox);
            LightTheme.drawEditBox(graphics, this.knockbackResistanceBox);
        } else {
            graphics.m_280653_(
                    this.f_96547_, Component.m_237115_("screen.brilario.no_entity_types"),
                    (editorLeft + editorRight) / 2, 80, LightTheme.MUTED_TEXT
            );
        }

        // The error text is drawn only when it is not empty.
        if (!this.error.getString().isEmpty()) {
            graphics.m_280653_(
                    this.f_96547_, this.error, (editorLeft + editorRight) / 2, 31, LightTheme.ERROR
            );
        }
        // Called last so the widgets are drawn on top of the frames LightTheme.drawEditBox painted
        // under them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawLabel(
            final GuiGraphics graphics, final int x, final int y, final String translationKey
    ) {
        graphics.m_280430_(
                this.f_96547_, Component.m_237115_(translationKey), x, y + 5,
                LightTheme.MUTED_TEXT
        );
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        // Widgets get the click first, so presses on the buttons and boxes never reach the list
        // logic below.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0) {
            return false;
        }
        final int listLeft = this.panelLeft() + 10;
        final int listRight = this.listRight();
        final int listTop = 65;
        final int listBottom = this.f_96544_ - 36;
        if (mouseX < listLeft || mouseX >= listRight || mouseY < listTop || mouseY >= listBottom) {
            return false;
        }
        final List<Integer> visibleEntries = this.filteredIndices();
        // Example: mouseY 100 with scrollOffset 40 gives (100 - 65 + 40) / 20 = 3, the fourth
        // visible row.
        final int row = ((int) mouseY - listTop + this.scrollOffset) / LIST_ROW_HEIGHT;
        // The selection only moves when the current entry's text commits. If it fails, the old
        // entry stays selected and the error stays visible.
        if (row >= 0 && row < visibleEntries.size() && this.commitSelected()) {
            this.selectedIndex = visibleEntries.get(row);
            this.error = Component.m_237119_();
            // Rebuilds the widgets so the editor boxes and buttons show the newly selected entry.
            this.rebuild();
        }
        // Any left click inside the list area is consumed, even if it hits no row or the commit
        // fails.
        return true;
    }

    private void rebuild() {
        // Calls m_169413_ and then reruns m_7856_, which creates every widget again from the
        // current state.
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public boolean m_6050_(
            final double mouseX, final double mouseY, final double amount
    ) {
        final int left = this.panelLeft() + 10;
        final int right = this.listRight();
        if (mouseX >= left && mouseX < right) {
            // One unit of amount moves the list two rows (40 pixels), clamped to 0..maxScroll.
            // Positive amounts move toward the top.
            this.scrollOffset = Math.max(0, Math.min(
                    this.maxScroll, this.scrollOffset - (int) (amount * LIST_ROW_HEIGHT * 2)
            ));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, amount);
    }

    private void toggleStatsEnabled() {
        // Committing first refuses the toggle while any field holds invalid text, and the error
        // line explains why.
        if (this.selectedIndex < 0 || !this.commitSelected()) {
            return;
        }
        final MutableEntry selected = this.entries.get(this.selectedIndex);
        // This check repeats the button's disabled state for entries without health.
        if (!selected.hasHealth) {
            return;
        }
        selected.statsEnabled = !selected.statsEnabled;
        // Only the label changes; no rebuild is needed because the button stays in place.
        this.enabledButton.m_93666_(this.enabledLabel(selected.statsEnabled));
    }

    private void toggleSpawnBlocked() {
        if (this.selectedIndex < 0 || !this.commitSelected()) {
            return;
        }
        final MutableEntry selected = this.entries.get(this.selectedIndex);
        selected.spawnBlocked = !selected.spawnBlocked;
        this.spawnButton.m_93666_(this.spawnLabel(selected.spawnBlocked));
    }

    private Component enabledLabel(final boolean enabled) {
        return Component.m_237115_(enabled
                ? "screen.brilario.entity_spawn_stats_enabled"
                : "screen.brilario.entity_spawn_stats_disabled");
    }

    private Component spawnLabel(final boolean blocked) {
        return Component.m_237115_(blocked
                ? "screen.brilario.entity_spawn_blocked"
                : "screen.brilario.entity_spawn_allowed");
    }

    /**
     * Parses the editor text and writes it into the selected entry, returning false and setting
     * the error if anything is invalid. It returns true without work when there is no selection or
     * no editor boxes.
     */
    private boolean commitSelected() {
        if (this.selectedIndex < 0 || this.maxHealthBox == null) {
            return true;
        }
        final MutableEntry selected = this.entries.get(this.selectedIndex);
        try {
            final int maximumSpawnCount = Integer.parseInt(this.maximumSpawnBox.m_94155_());
            // For an attribute the entry lacks, the stored value is kept and the box text is
            // ignored.
            final double health = selected.hasHealth ? parse(this.maxHealthBox.m_94155_()) : selected.maxHealth;
            final double attackDamage = selected.hasAttackDamage
                    ? parse(this.attackDamageBox.m_94155_()) : selected.attackDamage;
            final double movementSpeed = selected.hasMovementSpeed
                    ? parse(this.movementSpeedBox.m_94155_()) : selected.movementSpeed;
            final double knockbackResistance = selected.hasKnockbackResistance
                    ? parse(this.knockbackResistanceBox.m_94155_()) : selected.knockbackResistance;
            // Out-of-range values are reported the same way as unparsable input
            if (maximumSpawnCount < -1 || maximumSpawnCount > 100_000
                    || selected.hasHealth && (
                    !inRange(health, 1.0, EntitySpawnStatsHandler.MAX_HEALTH)
                            || !inRange(attackDamage, 0.0, EntitySpawnStatsHandler.MAX_ATTACK_DAMAGE)
                            || !inRange(movementSpeed, 0.0, EntitySpawnStatsHandler.MAX_MOVEMENT_SPEED)
                            || !inRange(knockbackResistance, 0.0, EntitySpawnStatsHandler.MAX_KNOCKBACK_RESISTANCE)
            )) {
                throw new NumberFormatException();
            }
            // The entry is written only after every value has parsed and passed the range checks,
            // so a failed commit leaves it unchanged.
            selected.maximumSpawnCount = maximumSpawnCount;
            selected.maxHealth = health;
            selected.attackDamage = attackDamage;
            selected.movementSpeed = movementSpeed;
            selected.knockbackResistance = knockbackResistance;
            this.error = Component.m_237119_();
            return true;
        } catch (final NumberFormatException exception) {
            this.error = Component.m_237115_("screen.brilario.entity_spawn_stats_invalid");
            return false;
        }
    }

    private void applyChanges() {
        if (!this.commitSelected()) {
            return;
        }
        // Sends every entry, not just changed ones, as a new EntitySpawnStatsData, then returns to
        // the parent.
        ModNetwork.applyEntitySpawnStats(new EntitySpawnStatsData(this.entries.stream()
                .map(MutableEntry::toData)
                .toList()));
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Returns indices into entries, in list order, of the ids containing the trimmed, lower-cased
     * query. An empty query keeps every entry.
     */
    private List<Integer> filteredIndices() {
        final String query = this.searchText.toLowerCase(Locale.ROOT).trim();
        return IntStream.range(0, this.entries.size())
                .filter(index -> query.isEmpty() || this.entries.get(index).id
                        .toLowerCase(Locale.ROOT).contains(query))
                .boxed()
                .toList();
    }

    /**
     * Centers a panel of up to 620 pixels, leaving at least 8 pixels at each edge. Example:
     * f_96543_ 854 gives left 117 and right 737.
     */
    private int panelLeft() {
        return Math.max(8, this.f_96543_ / 2 - 310);
    }

    private int panelRight() {
        return Math.min(this.f_96543_ - 8, this.f_96543_ / 2 + 310);
    }

    /**
     * The list takes half the panel minus 30, but never less than 140 pixels. Example: 117 + (620
     * - 30) / 2 = 412. At f_96543_ 320 the panel is 8..312, and 137 is raised to 140, giving 148.
     */
    private int listRight() {
        final int left = this.panelLeft();
        final int right = this.panelRight();
        return left + Math.max(140, (right - left - 30) / 2);
    }

    /**
     * Allows digits with at most one '.' or ',' and no sign, so negative values cannot be typed.
     * "", "." and "5." all pass. Only "" and "." later fail to parse.
     */
    private static boolean isPotentialNumber(final String value) {
        return value.matches("[0-9]*([.,][0-9]*)?");
    }

    private static double parse(final String value) {
        // A comma is treated as the decimal point, so ",5" parses as 0.5.
        return Double.parseDouble(value.replace(',', '.'));
    }

    private static boolean inRange(
            final double value, final double minimum, final double maximum
    ) {
        // The Double.isFinite test stops NaN and infinity from passing the range comparisons.
        return Double.isFinite(value) && value >= minimum && value <= maximum;
    }

    private static String number(final double value) {
        // Values within 1e-7 of a whole number are shown without decimals. Example: 20.0 shows as
        // "20".
        if (Math.abs(value - Math.rint(value)) < 1.0E-7) {
            return Long.toString(Math.round(value));
        }
        // Otherwise six decimals are formatted and trailing zeros and a bare point are stripped.
        // Example: 0.25 becomes "0.250000", then "0.25".
        return String.format(Locale.ROOT, "%.6f", value)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }

    /**
     * An editable copy of one EntitySpawnStatsData.Entry. The id and the four has-flags are final
     * and pass through unchanged; the other fields are edited by the screen.
     */
    private static final class MutableEntry {
        private final String id;
        private int maximumSpawnCount;
        private boolean spawnBlocked;
        private boolean statsEnabled;
        private final boolean hasHealth;
        private double maxHealth;
        private final boolean hasAttackDamage;
        private double attackDamage;
        private final boolean hasMovementSpeed;
        private double movementSpeed;
        private final boolean hasKnockbackResistance;
        private double knockbackResistance;

        private MutableEntry(final EntitySpawnStatsData.Entry entry) {
            this.id = entry.id();
            this.maximumSpawnCount = entry.maximumSpawnCount();
            this.spawnBlocked = entry.spawnBlocked();
            this.statsEnabled = entry.statsEnabled();
            this.hasHealth = entry.hasHealth();
            this.maxHealth = entry.maxHealth();
            this.hasAttackDamage = entry.hasAttackDamage();
            this.attackDamage = entry.attackDamage();
            this.hasMovementSpeed = entry.hasMovementSpeed();
            this.movementSpeed = entry.movementSpeed();
            this.hasKnockbackResistance = entry.hasKnockbackResistance();
            this.knockbackResistance = entry.knockbackResistance();
        }

        /**
         * Rebuilds an Entry in the same field order the constructor reads, for sending in
         * applyChanges.
         */
        private EntitySpawnStatsData.Entry toData() {
            return new EntitySpawnStatsData.Entry(
                    this.id, this.maximumSpawnCount, this.spawnBlocked, this.statsEnabled,
                    this.hasHealth, this.maxHealth,
                    this.hasAttackDamage, this.attackDamage,
                    this.hasMovementSpeed, this.movementSpeed,
                    this.hasKnockbackResistance, this.knockbackResistance
            );
        }
    }
}
