/*
 * Checks the effect editor opened from an entity's edit screen: an id, seconds and level typed
 * into three boxes are applied to a pig, while bad or non-numeric input is refused on the screen
 * with no effect and no chat line.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.EffectEditorScreen;
import com.brilario.client.EntityEditScreen;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

import org.junit.jupiter.api.Test;

class EffectEditorTest extends GameTestBase {
    @Test
    void poisonReachesThePig() {
        holdStick();
        Pig pig = spawn(EntityType.PIG, 2, 64, 0);
        openEffectEditor(pig);
        apply("minecraft:poison", "10", "3");

        MobEffectInstance poison = pig.getEffect(MobEffects.POISON);
        // 10 seconds become 200 ticks at 20 per second, and level 3 becomes amplifier 2.
        assertEquals(200, poison.getDuration());
        assertEquals(2, poison.getAmplifier());
        assertEquals("Applied Poison to Pig", chat().get(chat().size() - 1));
        assertInstanceOf(EntityEditScreen.class, client.f_91080_);
    }

    @Test
    void lastEffectWinsAndBadInputIsRefused() {
        holdStick();
        Pig pig = spawn(EntityType.PIG, 2, 64, 0);
        openEffectEditor(pig);
        apply("minecraft:speed", "30", "4");
        click("effect");
        apply("minecraft:speed", "20", "2");
        // A second speed replaces the first rather than stacking: one effect, now level 2
        // (amplifier 1) for 20 s (400 ticks).
        assertEquals(List.of(MobEffects.MOVEMENT_SPEED),
            pig.m_21220_().stream().map(MobEffectInstance::m_19544_).toList());
        assertEquals(1, pig.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(400, pig.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());

        click("effect");
        int chatLines = chat().size();
        // chatLines is taken before the bad inputs, so any message they sent would show up in the
        // final count.
        apply("minecraft:nope", "10", "1");
        assertTrue(client.screenText().contains("Unknown effect"), client.screenText().toString());
        // Seconds of 0 and an empty level both fall outside these ranges.
        String badValues = "Seconds must be 1-3600 and level 1-256";
        apply("minecraft:poison", "0", "1");
        assertTrue(client.screenText().contains(badValues), client.screenText().toString());
        apply("minecraft:poison", "10", "");
        assertTrue(client.screenText().contains(badValues), client.screenText().toString());

        // The boxes drop non-digits as they are typed: "1x0" reads "10" and "a2" reads "2".
        typeInto(boxes().get(1), "1x0");
        typeInto(boxes().get(2), "a2");
        assertEquals("10", boxes().get(1).m_94155_());
        assertEquals("2", boxes().get(2).m_94155_());

        // None of the refused applies closed the editor, gave poison or sent chat.
        assertInstanceOf(EffectEditorScreen.class, client.f_91080_);
        assertFalse(pig.hasEffect(MobEffects.POISON));
        assertEquals(chatLines, chat().size());
    }

    private void openEffectEditor(Pig pig) {
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        click("edit");
        click("effect");
    }

    /** Fills the effect id, seconds and level boxes and clicks "apply". */
    private void apply(String id, String seconds, String level) {
        List<EditBox> boxes = boxes();
        typeInto(boxes.get(0), id);
        typeInto(boxes.get(1), seconds);
        typeInto(boxes.get(2), level);
        click("apply");
    }
}
