/*
 * Client form that takes an effect id, a duration in seconds and a level, checks them, and asks
 * the server to apply that effect to the entity in data. The three boxes are created in the
 * screen's setup override with default values. The two numeric boxes accept only digit strings,
 * through isPotentialPositiveInteger. applyEffect validates all three fields before sending
 * ApplyEntityEffectPacket and returning to the parent screen; any failed check keeps the screen
 * open and stores a message that render shows above the buttons.
 */
package com.brilario.client;

import com.brilario.network.ApplyEntityEffectPacket;
import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EffectEditorScreen extends Screen {
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int ERROR_COLOR = LightTheme.ERROR;

    private final EntityInfoData data;
    private final Screen parent;

    private EditBox effectIdBox;
    private EditBox durationBox;
    private EditBox levelBox;
    /**
     * Empty means no error; render draws the message only when its text is non-empty.
     */
    private Component errorMessage = Component.m_237119_();

    public EffectEditorScreen(EntityInfoData data, Screen parent) {
        super(Component.m_237115_("screen.brilario.apply_effect"));
        this.data = data;
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Fields start 30 pixels left of centre while labels start at centre minus 165, leaving
        // 135 pixels of label space before each box.
        int fieldLeft = this.f_96543_ / 2 - 30;
        int fieldWidth = 190;
        int top = 54;
        int spacing = 30;
        // The length limits cap typing at 256 characters for the id, 6 digits for the duration and
        // 3 for the level.
        effectIdBox = createBox(fieldLeft, top, fieldWidth, "screen.brilario.effect_id", 256);
        effectIdBox.m_94144_("minecraft:speed");

        durationBox = createBox(fieldLeft, top + spacing, fieldWidth, "screen.brilario.effect_duration", 6);
        // The filter lets the empty string through so a field can be cleared while editing. An
        // empty value is then rejected by Integer.parseInt when applying.
        durationBox.m_94153_(EffectEditorScreen::isPotentialPositiveInteger);
        durationBox.m_94144_("30");

        levelBox = createBox(fieldLeft, top + spacing * 2, fieldWidth, "screen.brilario.effect_level", 3);
        levelBox.m_94153_(EffectEditorScreen::isPotentialPositiveInteger);
        levelBox.m_94144_("1");

        this.m_142416_(LightButton.create(Component.m_237113_("apply"), button -> applyEffect(),
                this.f_96543_ / 2 - 105, this.f_96544_ - 28, 100, 20));
        this.m_142416_(LightButton.create(Component.m_237113_("cancel"), button -> this.f_96541_.m_91152_(parent),
                this.f_96543_ / 2 + 5, this.f_96544_ - 28, 100, 20));
    }

    @Override
    public void m_86600_() {
        effectIdBox.m_94120_();
        durationBox.m_94120_();
        levelBox.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, this.f_96543_, this.f_96544_);
        // The panel spans 180 pixels each side of centre but keeps a 10 pixel margin on narrow
        // windows. For example, a width of 300 gives a panel from 10 to 290.
        int panelLeft = Math.max(10, this.f_96543_ / 2 - 180);
        int panelRight = Math.min(this.f_96543_ - 10, this.f_96543_ / 2 + 180);
        int labelLeft = this.f_96543_ / 2 - 165;
        int top = 54;
        int spacing = 30;
        LightTheme.drawPanel(graphics, panelLeft, 18, panelRight, this.f_96544_ - 32);
        LightTheme.drawEditBox(graphics, effectIdBox);
        LightTheme.drawEditBox(graphics, durationBox);
        LightTheme.drawEditBox(graphics, levelBox);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 28, TEXT_COLOR);
        drawLabel(graphics, labelLeft, top, "screen.brilario.effect_id");
        drawLabel(graphics, labelLeft, top + spacing, "screen.brilario.effect_duration");
        drawLabel(graphics, labelLeft, top + spacing * 2, "screen.brilario.effect_level");
        if (!errorMessage.getString().isEmpty()) {
            graphics.m_280653_(this.f_96547_, errorMessage, this.f_96543_ / 2, this.f_96544_ - 42, ERROR_COLOR);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private EditBox createBox(int left, int top, int width, String labelKey, int maxLength) {
        EditBox box = new EditBox(this.f_96547_, left, top, width, 20, Component.m_237115_(labelKey));
        box.m_94199_(maxLength);
        LightTheme.styleEditBox(box);
        this.m_142416_(box);
        return box;
    }

    private void drawLabel(GuiGraphics graphics, int left, int top, String labelKey) {
        // The 6 pixel offset lowers the label text beside the 20 pixel tall box drawn at the same
        // top.
        graphics.m_280430_(this.f_96547_, Component.m_237115_(labelKey), left, top + 6, TEXT_COLOR);
    }

    private void applyEffect() {
        // The parsed id may be null, as the next check expects; both a null id and an id missing
        // from MOB_EFFECTS give the same message.
        ResourceLocation effectId = ResourceLocation.m_135820_(effectIdBox.m_94155_().trim());
        if (effectId == null || !ForgeRegistries.MOB_EFFECTS.containsKey(effectId)) {
            errorMessage = Component.m_237115_("screen.brilario.invalid_effect_id");
            return;
        }
        try {
            // Empty fields throw NumberFormatException and get the same message as out-of-range
            // values; the 6 and 3 digit limits keep the digits within int.
            int durationSeconds = Integer.parseInt(durationBox.m_94155_());
            int level = Integer.parseInt(levelBox.m_94155_());
            // Both values must be at least 1 and no more than the packet's limits. The duration is
            // sent in seconds, unconverted.
            if (durationSeconds < 1 || durationSeconds > ApplyEntityEffectPacket.MAX_DURATION_SECONDS
                    || level < 1 || level > ApplyEntityEffectPacket.MAX_LEVEL) {
                errorMessage = Component.m_237110_("screen.brilario.invalid_effect_values",
                        ApplyEntityEffectPacket.MAX_DURATION_SECONDS, ApplyEntityEffectPacket.MAX_LEVEL);
                return;
            }
            ModNetwork.requestEntityEffect(new ApplyEntityEffectPacket(
                    data.entityId(), data.entityUuid(), effectId.toString(), durationSeconds, level));
            this.f_96541_.m_91152_(parent);
        } catch (NumberFormatException exception) {
            errorMessage = Component.m_237110_("screen.brilario.invalid_effect_values",
                    ApplyEntityEffectPacket.MAX_DURATION_SECONDS, ApplyEntityEffectPacket.MAX_LEVEL);
        }
    }

    private static boolean isPotentialPositiveInteger(String value) {
        // Character.isDigit also accepts non-ASCII digits, which Integer.parseInt then parses as
        // numbers.
        return value.isEmpty() || value.chars().allMatch(Character::isDigit);
    }

}
