/*
 * Builds an entity editing form from an EntityInfoData snapshot, with a text box per field laid
 * out in fixed rows and four buttons along the bottom. On the first build the boxes are filled
 * from the snapshot; once a draft has been saved they are filled from the draft strings instead.
 * saveDraft runs before the drop and effect editors are opened with this screen, so rebuilt boxes
 * keep what was typed rather than resetting. Applying checks the type id against the Forge entity
 * registry and each parsed number for finiteness, then sends one UpdateEntityPacket through
 * ModNetwork. Any failure only sets an error line drawn above the buttons.
 */
package com.brilario.client;

import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;
import com.brilario.network.UpdateEntityPacket;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityEditScreen extends Screen {
    private static final int TEXT_COLOR = LightTheme.TEXT;
    private static final int ERROR_COLOR = LightTheme.ERROR;

    /**
     * Snapshot the form starts from; it is passed on to the info, drop and effect screens and
     * supplies the entity id, uuid and has* flags for the update packet.
     */
    private final EntityInfoData data;
    private EditBox nameBox;
    private EditBox typeIdBox;
    private EditBox healthBox;
    private EditBox maxHealthBox;
    private EditBox attackDamageBox;
    private EditBox movementSpeedBox;
    private EditBox knockbackResistanceBox;
    /**
     * Starts as an empty component, and the error line is drawn only while its text is non-empty;
     * in this class it is only replaced, by each failed apply, and never reset.
     */
    private Component errorMessage = Component.m_237119_();
    /**
     * Set only by saveDraft; once true, every later build of the form reads the draft* strings
     * instead of the snapshot.
     */
    private boolean hasDraft;
    private String draftName;
    private String draftTypeId;
    private String draftHealth;
    private String draftMaxHealth;
    private String draftAttackDamage;
    private String draftMovementSpeed;
    private String draftKnockbackResistance;

    public EntityEditScreen(EntityInfoData data) {
        super(Component.m_237115_("screen.brilario.edit_entity"));
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        // Boxes sit 30 pixels left of centre, so on a 400-wide screen they span x 170 to 360,
        // leaving room on the left for labels drawn from x 35.
        int boxX = this.f_96543_ / 2 - 30;
        int boxWidth = 190;
        // These two values must match the ones in the render method so each label lines up with
        // its box; row n sits at 34 + 22n, so the seventh row is at y 166.
        int firstY = 34;
        int rowSpacing = 22;

        // Name allows 128 characters and type id 256, while numeric boxes get 32 through
        // createNumericBox.
        this.nameBox = createBox(boxX, firstY, boxWidth, "screen.brilario.name", 128);
        this.nameBox.m_94144_(this.hasDraft ? this.draftName : this.data.name().getString());

        this.typeIdBox = createBox(boxX, firstY + rowSpacing, boxWidth, "screen.brilario.type_id", 256);
        this.typeIdBox.m_94144_(this.hasDraft ? this.draftTypeId : this.data.typeId());

        this.healthBox = createNumericBox(boxX, firstY + rowSpacing * 2, boxWidth, "screen.brilario.health");
        this.healthBox.m_94144_(this.hasDraft ? this.draftHealth : number(this.data.health()));
        // Each numeric box is given its has* flag, and applyChanges parses a box only when the
        // same flag is set, otherwise sending the snapshot value unchanged.
        this.healthBox.m_94186_(this.data.hasHealth());

        this.maxHealthBox = createNumericBox(boxX, firstY + rowSpacing * 3, boxWidth, "screen.brilario.max_health");
        this.maxHealthBox.m_94144_(this.hasDraft ? this.draftMaxHealth : number(this.data.maxHealth()));
        this.maxHealthBox.m_94186_(this.data.hasHealth());

        this.attackDamageBox = createNumericBox(boxX, firstY + rowSpacing * 4, boxWidth, "screen.brilario.attack_damage");
        this.attackDamageBox.m_94144_(this.hasDraft ? this.draftAttackDamage : number(this.data.attackDamage()));
        this.attackDamageBox.m_94186_(this.data.hasAttackDamage());

        this.movementSpeedBox = createNumericBox(boxX, firstY + rowSpacing * 5, boxWidth, "screen.brilario.movement_speed");
        this.movementSpeedBox.m_94144_(this.hasDraft ? this.draftMovementSpeed : number(this.data.movementSpeed()));
        this.movementSpeedBox.m_94186_(this.data.hasMovementSpeed());

        this.knockbackResistanceBox = createNumericBox(boxX, firstY + rowSpacing * 6, boxWidth, "screen.brilario.knockback_resistance");
        this.knockbackResistanceBox.m_94144_(this.hasDraft ? this.draftKnockbackResistance : number(this.data.knockbackResistance()));
        this.knockbackResistanceBox.m_94186_(this.data.hasKnockbackResistance());

        // Four 75-wide buttons step 85 pixels from centre minus 165, so together they span
        // centre-165 to centre+165, 28 pixels above the bottom edge.
        int buttonY = this.f_96544_ - 28;
        this.m_142416_(LightButton.create(
                Component.m_237113_("apply"),
                button -> applyChanges(),
                this.f_96543_ / 2 - 165,
                buttonY,
                75,
                20
        ));
        Button dropsButton = LightButton.create(
                Component.m_237113_("drops"),
                button -> openDropEditor(),
                this.f_96543_ / 2 - 80,
                buttonY,
                75,
                20
        );
        // Drops and effect buttons use the same hasHealth flag as the health and max health boxes.
        dropsButton.f_93623_ = this.data.hasHealth();
        this.m_142416_(dropsButton);
        Button effectButton = LightButton.create(
                Component.m_237113_("effect"),
                button -> openEffectEditor(),
                this.f_96543_ / 2 + 5,
                buttonY,
                75,
                20
        );
        effectButton.f_93623_ = this.data.hasHealth();
        this.m_142416_(effectButton);
        // Cancel shows a fresh EntityInfoScreen on the same snapshot, so typed values and any
        // saved draft are dropped.
        this.m_142416_(LightButton.create(
                Component.m_237113_("cancel"),
                button -> this.f_96541_.m_91152_(new EntityInfoScreen(data)),
                this.f_96543_ / 2 + 90,
                buttonY,
                75,
                20
        ));
    }

    @Override
    public void m_86600_() {
        // Relies on all seven boxes having been created by the build method; each receives the
        // same per-tick call.
        this.nameBox.m_94120_();
        this.typeIdBox.m_94120_();
        this.healthBox.m_94120_();
        this.maxHealthBox.m_94120_();
        this.attackDamageBox.m_94120_();
        this.movementSpeedBox.m_94120_();
        this.knockbackResistanceBox.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LightTheme.drawBackground(graphics, this.f_96543_, this.f_96544_);
        // The panel is at most 360 wide, centred, and kept 10 pixels inside each edge; on a
        // 300-wide screen it runs from 10 to 290.
        int panelLeft = Math.max(10, this.f_96543_ / 2 - 180);
        int panelRight = Math.min(this.f_96543_ - 10, this.f_96543_ / 2 + 180);
        int labelX = this.f_96543_ / 2 - 165;
        int firstY = 34;
        int rowSpacing = 22;
        LightTheme.drawPanel(graphics, panelLeft, 18, panelRight, this.f_96544_ - 32);
        // Box backgrounds are drawn before the labels, and the base render at the end then draws
        // the added widgets on top.
        LightTheme.drawEditBox(graphics, this.nameBox);
        LightTheme.drawEditBox(graphics, this.typeIdBox);
        LightTheme.drawEditBox(graphics, this.healthBox);
        LightTheme.drawEditBox(graphics, this.maxHealthBox);
        LightTheme.drawEditBox(graphics, this.attackDamageBox);
        LightTheme.drawEditBox(graphics, this.movementSpeedBox);
        LightTheme.drawEditBox(graphics, this.knockbackResistanceBox);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 22, TEXT_COLOR);

        drawLabel(graphics, labelX, firstY, "screen.brilario.name");
        drawLabel(graphics, labelX, firstY + rowSpacing, "screen.brilario.type_id");
        drawLabel(graphics, labelX, firstY + rowSpacing * 2, "screen.brilario.health");
        drawLabel(graphics, labelX, firstY + rowSpacing * 3, "screen.brilario.max_health");
        drawLabel(graphics, labelX, firstY + rowSpacing * 4, "screen.brilario.attack_damage");
        drawLabel(graphics, labelX, firstY + rowSpacing * 5, "screen.brilario.movement_speed");
        drawLabel(graphics, labelX, firstY + rowSpacing * 6, "screen.brilario.knockback_resistance");

        // Drawn 42 pixels above the bottom, just over the button row that starts at height minus
        // 28.
        if (!this.errorMessage.getString().isEmpty()) {
            graphics.m_280653_(this.f_96547_, this.errorMessage, this.f_96543_ / 2, this.f_96544_ - 42, ERROR_COLOR);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Every box is 20 high, gets the shared theme styling and is added to the screen before it is
     * returned, so callers only set its contents.
     */
    private EditBox createBox(int x, int y, int width, String labelKey, int maxLength) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237115_(labelKey));
        box.m_94199_(maxLength);
        LightTheme.styleEditBox(box);
        this.m_142416_(box);
        return box;
    }

    /**
     * Numeric boxes cap input at 32 characters and run each edit through isPotentialNumber.
     */
    private EditBox createNumericBox(int x, int y, int width, String labelKey) {
        EditBox box = createBox(x, y, width, labelKey, 32);
        box.m_94153_(EntityEditScreen::isPotentialNumber);
        return box;
    }

    private void drawLabel(GuiGraphics graphics, int x, int y, String labelKey) {
        // The 6-pixel drop centres the text against the 20-high box on the same row.
        graphics.m_280430_(this.f_96547_, Component.m_237115_(labelKey), x, y + 6, TEXT_COLOR);
    }

    /**
     * The type id is checked first, so an unknown id reports invalid_entity_id even when a number
     * is also bad; no packet is sent on any error.
     */
    private void applyChanges() {
        ResourceLocation typeId = ResourceLocation.m_135820_(this.typeIdBox.m_94155_());
        // A null parse result and an id missing from the entity registry both give the same error.
        if (typeId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(typeId)) {
            this.errorMessage = Component.m_237115_("screen.brilario.invalid_entity_id");
            return;
        }

        try {
            // Only boxes whose flag is set are parsed; an empty box or one left as "-" or "." gets
            // past the typing filter but throws here and lands in the catch.
            float health = this.data.hasHealth() ? Float.parseFloat(this.healthBox.m_94155_()) : this.data.health();
            float maxHealth = this.data.hasHealth()
                    ? Float.parseFloat(this.maxHealthBox.m_94155_())
                    : this.data.maxHealth();
            double attackDamage = this.data.hasAttackDamage()
                    ? Double.parseDouble(this.attackDamageBox.m_94155_())
                    : this.data.attackDamage();
            double movementSpeed = this.data.hasMovementSpeed()
                    ? Double.parseDouble(this.movementSpeedBox.m_94155_())
                    : this.data.movementSpeed();
            double knockbackResistance = this.data.hasKnockbackResistance()
                    ? Double.parseDouble(this.knockbackResistanceBox.m_94155_())
                    : this.data.knockbackResistance();
            // Parsing accepts "NaN" and "Infinity", and "1e39" parses as a float to Infinity, so
            // non-finite values are turned into the same exception to share the invalid_number
            // message.
            if (!Float.isFinite(health) || !Float.isFinite(maxHealth)
                    || !Double.isFinite(attackDamage) || !Double.isFinite(movementSpeed)
                    || !Double.isFinite(knockbackResistance)) {
                throw new NumberFormatException();
            }
            // The name text goes out as typed and the type id in its toString form, so "zombie" is
            // sent as "minecraft:zombie".
            ModNetwork.requestEntityUpdate(new UpdateEntityPacket(
                    this.data.entityId(),
                    this.data.entityUuid(),
                    this.nameBox.m_94155_(),
                    typeId.toString(),
                    this.data.hasHealth(),
                    health,
                    maxHealth,
                    this.data.hasAttackDamage(),
                    attackDamage,
                    this.data.hasMovementSpeed(),
                    movementSpeed,
                    this.data.hasKnockbackResistance(),
                    knockbackResistance
            ));
            // The screen closes only after the request is sent; on error it stays open with the
            // typed values.
            this.m_7379_();
        } catch (NumberFormatException exception) {
            this.errorMessage = Component.m_237115_("screen.brilario.invalid_number");
        }
    }

    private void openDropEditor() {
        // The draft must be saved before switching screens, so that if this screen's boxes are
        // built again they are filled from the draft.
        saveDraft();
        this.f_96541_.m_91152_(new DropEditorScreen(this.data, this));
    }

    private void openEffectEditor() {
        saveDraft();
        this.f_96541_.m_91152_(new EffectEditorScreen(this.data, this));
    }

    /**
     * Copies every box's current text and sets hasDraft last; the has* flags are not saved because
     * each build reads them from the snapshot.
     */
    private void saveDraft() {
        this.draftName = this.nameBox.m_94155_();
        this.draftTypeId = this.typeIdBox.m_94155_();
        this.draftHealth = this.healthBox.m_94155_();
        this.draftMaxHealth = this.maxHealthBox.m_94155_();
        this.draftAttackDamage = this.attackDamageBox.m_94155_();
        this.draftMovementSpeed = this.movementSpeedBox.m_94155_();
        this.draftKnockbackResistance = this.knockbackResistanceBox.m_94155_();
        this.hasDraft = true;
    }

    /**
     * Besides the four partial forms, any string Double.parseDouble accepts passes, including "2f"
     * or "1e5" entered at once, while an intermediate text such as "1e" is refused.
     */
    private static boolean isPotentialNumber(String value) {
        // Incomplete input that may still become a number is accepted while typing.
        if (value.isEmpty() || value.equals("-") || value.equals(".") || value.equals("-.")) {
            return true;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    private static String number(double value) {
        // Values within 0.001 of a whole number print with no decimals and others with two, always
        // with a dot through Locale.ROOT: 20.0004 gives "20" and 0.25 gives "0.25".
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
