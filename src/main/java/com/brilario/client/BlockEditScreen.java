/*
 * Client screen for changing a block by editing its registry id and property values as text. It is
 * opened from the block info screen with the same BlockInfoData. It builds one text box per
 * property and checks the typed id and values against the block registry. It sends an update
 * request to the server and closes, or shows an error message and stays open.
 */
package com.brilario.client;

import com.brilario.network.BlockInfoData;
import com.brilario.network.ModNetwork;
import com.brilario.network.UpdateBlockPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockEditScreen extends Screen {
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int ERROR_COLOR = LightTheme.ERROR;
    private final BlockInfoData data;
    /**
     * These four lists are parallel: entry i of each describes the same property, so they must be
     * filled and cleared together.
     */
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Integer> propertyLabelXs = new ArrayList<>();
    private final List<Integer> propertyYs = new ArrayList<>();
    private final List<EditBox> propertyBoxes = new ArrayList<>();
    private EditBox blockIdBox;
    /**
     * Starts as an empty component; render draws the error line only once the text is non-empty.
     */
    private Component errorMessage = Component.m_237119_();

    public BlockEditScreen(BlockInfoData data) {
        super(Component.m_237115_("screen.brilario.edit_block"));
        this.data = data;
    }

    /**
     * Rebuilds all widgets, which can happen more than once, for example after a resize. The lists
     * are cleared first so entries are not duplicated.
     */
    @Override
    protected void m_7856_() {
        propertyNames.clear();
        propertyLabelXs.clear();
        propertyYs.clear();
        propertyBoxes.clear();

        // The id box starts 45 px left of centre and is 205 px wide, so it ends 160 px right of
        // centre.
        int blockIdBoxX = f_96543_ / 2 - 45;
        blockIdBox = new EditBox(f_96547_, blockIdBoxX, 38, 205, 20, Component.m_237115_("screen.brilario.block_id"));
        // Block ids are limited to 256 characters and property values to 128.
        blockIdBox.m_94199_(256);
        blockIdBox.m_94144_(data.blockId());
        LightTheme.styleEditBox(blockIdBox);
        m_142416_(blockIdBox);

        // Property editors are laid out in a two-column grid
        int gridStartX = f_96543_ / 2 - 170;
        int gridStartY = 76;
        int columnWidth = 170;
        int rowHeight = 24;
        for (int index = 0; index < data.properties().size(); index++) {
            BlockInfoData.PropertyEntry property = data.properties().get(index);
            // Example: index 3 gives column 1 and row 1, so the label sits at gridStartX + 170 and
            // y = 76 + 24 = 100.
            int column = index % 2;
            int row = index / 2;
            int labelX = gridStartX + column * columnWidth;
            int y = gridStartY + row * rowHeight;
            // The value box sits 72 px right of its label and is 94 px wide, fitting inside the
            // 170 px column.
            EditBox valueBox = new EditBox(f_96547_, labelX + 72, y, 94, 20, Component.m_237113_(property.name()));
            valueBox.m_94199_(128);
            valueBox.m_94144_(property.value());
            LightTheme.styleEditBox(valueBox);
            propertyNames.add(property.name());
            propertyLabelXs.add(labelX);
            propertyYs.add(y);
            propertyBoxes.add(valueBox);
            m_142416_(valueBox);
        }

        m_142416_(LightButton.create(Component.m_237113_("apply"), button -> applyChanges(), f_96543_ / 2 - 105, f_96544_ - 28, 100, 20));
        // Cancel discards the typed edits and reopens the info screen with the unchanged data.
        m_142416_(LightButton.create(Component.m_237113_("cancel"), button -> f_96541_.m_91152_(new BlockInfoScreen(data)), f_96543_ / 2 + 5, f_96544_ - 28, 100, 20));
    }

    @Override
    public void m_86600_() { blockIdBox.m_94120_(); propertyBoxes.forEach(EditBox::m_94120_); }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, f_96543_, f_96544_);
        int panelLeft = Math.max(10, f_96543_ / 2 - 180);
        int panelRight = Math.min(f_96543_ - 10, f_96543_ / 2 + 180);
        LightTheme.drawPanel(graphics, panelLeft, 18, panelRight, f_96544_ - 32);
        LightTheme.drawEditBox(graphics, blockIdBox);
        propertyBoxes.forEach(box -> LightTheme.drawEditBox(graphics, box));
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 22, TEXT_COLOR);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.brilario.block_id"), f_96543_ / 2 - 165, 44, TEXT_COLOR);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.brilario.block_properties"), f_96543_ / 2 - 165, 64, LightTheme.HEADING);
        for (int index = 0; index < propertyBoxes.size(); index++) {
            graphics.m_280430_(f_96547_, Component.m_237113_(propertyNames.get(index)), propertyLabelXs.get(index), propertyYs.get(index) + 6, TEXT_COLOR);
        }
        if (!errorMessage.getString().isEmpty()) {
            graphics.m_280653_(f_96547_, errorMessage, f_96543_ / 2, f_96544_ - 42, ERROR_COLOR);
        }
        // The background, panel and labels are drawn before super, so the widgets appear on top.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void applyChanges() {
        // A malformed id parses to null and an unregistered id fails the registry lookup; both
        // show the invalid-id error.
        ResourceLocation requestedId = ResourceLocation.m_135820_(blockIdBox.m_94155_());
        Block requestedBlock = requestedId == null || !ForgeRegistries.BLOCKS.containsKey(requestedId) ? null : ForgeRegistries.BLOCKS.getValue(requestedId);
        if (requestedBlock == null) {
            errorMessage = Component.m_237115_("screen.brilario.invalid_block_id");
            return;
        }
        List<BlockInfoData.PropertyEntry> properties = new ArrayList<>();
        for (int index = 0; index < propertyBoxes.size(); index++) {
            String propertyName = propertyNames.get(index);
            EditBox propertyBox = propertyBoxes.get(index);
            // Properties are looked up on the requested block, not the original. A name the new
            // block lacks gives null, skips validation and is still sent with its typed value.
            Property<?> property = requestedBlock.m_49965_().m_61081_(propertyName);
            // Reject values the target block's property cannot parse
            if (property != null && property.m_6215_(propertyBox.m_94155_()).isEmpty()) {
                errorMessage = Component.m_237110_("screen.brilario.invalid_block_property", propertyName);
                return;
            }
            // Values are sent as the raw text from the box.
            properties.add(new BlockInfoData.PropertyEntry(propertyName, propertyBox.m_94155_()));
        }
        // The packet carries the original block id and the requested id, so the server can tell
        // what was there from what should replace it.
        ModNetwork.requestBlockUpdate(new UpdateBlockPacket(data.position(), data.blockId(), requestedId.toString(), properties));
        m_7379_();
    }
}
