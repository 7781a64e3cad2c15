/*
 * Drives the world-control screen end to end through the in-process client and server. Typed
 * percentages become structure and ore rules. The confirmation chain backs the world up as a zip,
 * stops the server after a delay and removes the region data. After a restart, the rules are
 * applied again and shown again. Other tests check that invalid input, cancelled confirmations,
 * another open screen and a second pending request change nothing. The controller test skips the
 * screen: applyOres writes rules into the saved data and only then calls
 * WorldGenerationController.apply.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.WorldControlScreen;
import com.brilario.network.WorldControlData;
import com.brilario.network.WorldControlData.OreRule;
import com.brilario.server.WorldControlHandler;
import com.brilario.server.WorldControlSavedData;
import com.brilario.server.WorldGenerationController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import org.junit.jupiter.api.Test;

class WorldControlTest extends GameTestBase {
    /**
     * Compared word for word with chat lines, so it must match what the server sends when it
     * accepts a regeneration.
     */
    private static final String SCHEDULED = "World regeneration scheduled; the server will save and stop";

    /** A mod's own ore configuration: a record with a size component. */
    public record GemVein(int size) implements FeatureConfiguration {
    }

    @Test
    void regeneratingFromTheScreenAppliesTheRulesStopsTheServerAndReportsAfterRestart() throws IOException {
        Path world = temp.resolve("world");
        // A fake region file gives the world folder something to back up and lets the test see
        // that the folder is gone after the stop.
        Files.writeString(Files.createDirectories(world.resolve("region")).resolve("r.0.0.mca"), "chunks");
        PlacedFeature iron = feature("minecraft", "ore_iron_upper");
        CountPlacement count = (CountPlacement) iron.f_191776_().get(0);
        // The original provider is kept for comparison, while the later checks call count() on
        // this same modifier object.
        IntProvider original = count.count();

        openWorldControl();
        assertTrue(client.screenText().contains("World: world"));
        typeInto(boxes().get(1), "50"); // structures: pillager_outposts, villages
        click("Ores");
        typeInto(boxes().get(2), "200"); // ores: diamond rate, diamond vein, iron rate, iron vein
        typeInto(boxes().get(3), "12");
        confirmRegeneration();

        // Confirming closes the screen, and the rules already apply in the running server, so 50
        // reads back as a frequency of 0.5.
        assertNull(client.f_91080_);
        assertEquals(0.5F, villagesFrequency());
        // 200 per cent doubles the provider's minimum, maximum and sampled count, e.g. a count of
        // 10 becomes 20.
        assertEquals(2 * original.m_142739_(), count.count().m_142739_());
        assertEquals(2 * original.m_142737_(), count.count().m_142737_());
        assertEquals(2 * original.m_214085_(RandomSource.create()), count.count().m_214085_(RandomSource.create()));
        // The vein size sits in the configured feature's OreConfiguration, where 12 replaces the
        // original size.
        assertEquals(12, ((OreConfiguration) iron.f_191775_().m_203334_().f_65378_()).f_67839_);
        // The backup zip goes into the world folder's parent, with a name ending in _world.zip.
        try (Stream<Path> files = Files.list(temp)) {
            assertTrue(files.anyMatch(file -> file.getFileName().toString().endsWith("_world.zip")));
        }
        assertTrue(chat().contains(SCHEDULED));

        // The stop is delayed: after 59 ticks the server still runs, and the 60th tick stops it.
        server.tick(59);
        assertFalse(server.isStopped());
        server.tick();
        assertTrue(server.isStopped());
        assertFalse(Files.exists(world.resolve("region")));

        // The restart uses the same folder with a new server and player, so the report and the
        // restored rules have to come from state saved before the stop.
        server = MinecraftServer.start(world);
        player = server.m_6846_().login("Steve");
        client.connect(player);
        // The report gives the backup size in MB with exactly one decimal; the whole chat is the
        // failure message.
        assertTrue(chat().stream().anyMatch(line -> line.matches("World regeneration completed \\(backup \\d+\\.\\d MB\\)")),
            chat().toString());
        assertEquals(0.5F, villagesFrequency());
        openWorldControl();
        assertEquals("50", boxes().get(1).m_94155_());
        click("Ores");
        assertEquals(List.of("200", "12"), List.of(boxes().get(2).m_94155_(), boxes().get(3).m_94155_()));
    }

    @Test
    void anInvalidValueSendsNothingAndCancellingEitherConfirmationKeepsTheEdits() {
        openWorldControl();
        Screen screen = client.f_91080_;
        // 150 is refused as a probability, so the Ores tab shows an invalid-value note and
        // Regenerate leaves the same screen object open.
        typeInto(boxes().get(1), "150");
        click("Ores");
        assertTrue(client.screenText().containsAll(List.of("Invalid value", "Prob.")), client.screenText().toString());
        click("Regenerate");
        assertSame(screen, client.f_91080_);

        typeInto(boxes().get(1), "50");
        // Cancel on the first confirmation, and Cancel on the second after Continue, both return
        // to the same screen with 50 still typed.
        click("Regenerate");
        click("Cancel");
        assertSame(screen, client.f_91080_);
        assertEquals("50", boxes().get(1).m_94155_());
        click("Regenerate");
        click("Continue");
        click("Cancel");
        assertSame(screen, client.f_91080_);
        assertEquals("50", boxes().get(1).m_94155_());

        // Nothing reached the server: the village frequency is still 1.0 and no chat line arrived.
        assertEquals(1.0F, villagesFrequency());
        assertEquals(List.of(), chat());
    }

    @Test
    void theKeyOpensNothingWithoutTheStickOrOverAnotherScreen() {
        client.pressKey(82);
        client.tick();
        assertNull(client.f_91080_);

        holdStick();
        // The press is made while no screen is open, so it reaches the key mapping; another screen
        // opens before the tick, and the tick must leave that screen in place.
        client.pressKey(82);
        Screen other = new ConfirmScreen(answer -> { }, Component.m_237113_("Other"), Component.m_237113_("screen"));
        client.m_91152_(other);
        client.tick();
        assertSame(other, client.f_91080_);
    }

    @Test
    void aSecondRegenerationWhilePendingIsRefused() {
        openWorldControl();
        confirmRegeneration();
        openWorldControl();
        confirmRegeneration();
        // Only the first confirmation schedules; the second gets the refusal line, and nothing
        // else is sent.
        assertEquals(List.of(SCHEDULED, "A world regeneration is already pending"), chat());
    }

    @Test
    void theControllerScalesRarityZeroesRatesAndResizesCustomRecordOres() {
        ResourceKey<ConfiguredFeature<?, ?>> gemKey =
            ResourceKey.m_135785_(Registries.CONFIGURED_FEATURE, new ResourceLocation("test", "gem"));
        // A configured feature whose config is a record with only a size component, placed with no
        // placement modifiers.
        Holder.Reference<ConfiguredFeature<?, ?>> gem =
            new Holder.Reference<>(gemKey, new ConfiguredFeature<>(new Feature<GemVein>("gem"), new GemVein(5)));
        MappedRegistry<PlacedFeature> placed =
            (MappedRegistry<PlacedFeature>) server.m_206579_().<PlacedFeature>m_175515_(Registries.f_256988_);
        placed.register(new ResourceLocation("test", "ore_gem"), new PlacedFeature(gem, List.of()));
        // collect reports an ore without a rule at 100 per cent, with the size read from the
        // record, here 5.
        assertTrue(WorldControlHandler.collect(player).oreRules().contains(new OreRule("test:ore_gem", 100.0F, 5)));
        // Placed features sharing a configured feature: the one with settings keeps its size.
        Holder<ConfiguredFeature<?, ?>> iron = feature("minecraft", "ore_iron_upper").f_191775_();
        // These placed features share the iron and gem configured features but get no rule of
        // their own.
        placed.register(new ResourceLocation("test", "ore_iron_shared"), new PlacedFeature(iron, List.of()));
        placed.register(new ResourceLocation("test", "ore_gem_shared"), new PlacedFeature(gem, List.of()));

        applyOres(new OreRule("minecraft:ore_diamond_large", 300.0F, 12),
            new OreRule("minecraft:ore_iron_upper", 0.0F, 4), new OreRule("test:ore_gem", 100.0F, 20));
        // The shared configured feature takes ore_iron_upper's size 4 despite the ruleless placed
        // feature that also uses it.
        assertEquals(4, ((OreConfiguration) iron.m_203334_().f_65378_()).f_67839_);
        // The rarity chance is divided by the rate factor, 3 at 300 per cent, because a higher
        // rate means a smaller one-in-N chance.
        RarityFilter rarity = (RarityFilter) feature("minecraft", "ore_diamond_large").f_191776_().get(0);
        assertEquals(3, rarity.chance()); // one in 9 at 300 %
        IntProvider ironCount = ((CountPlacement) feature("minecraft", "ore_iron_upper").f_191776_().get(0)).count();
        // 0 per cent makes the count provider a constant zero for sample, minimum and maximum
        // alike.
        assertEquals(List.of(0, 0, 0),
            List.of(ironCount.m_214085_(RandomSource.create()), ironCount.m_142739_(), ironCount.m_142737_()));
        assertEquals(new GemVein(20), gem.m_203334_().f_65378_());

        // With only the diamond rule, 0 per cent sets the chance to the largest int, and the gem,
        // now without a rule, returns to its registered size 5.
        applyOres(new OreRule("minecraft:ore_diamond_large", 0.0F, 12));
        assertEquals(Integer.MAX_VALUE, rarity.chance());
        assertEquals(new GemVein(5), gem.m_203334_().f_65378_());
    }

    /**
     * Replaces the saved rules with just these ore rules, with no structure rules, under the world
     * name "world"; apply reads that saved data, so it must come second.
     */
    private void applyOres(OreRule... rules) {
        WorldControlSavedData.get(level).replaceFrom(new WorldControlData("world", List.of(), List.of(rules)));
        WorldGenerationController.apply(server);
    }

    /**
     * With no screen open, the press only reaches the key mapping; the screen is expected only
     * after the following client tick.
     */
    private void openWorldControl() {
        holdStick();
        client.pressKey(82);
        client.tick();
        assertInstanceOf(WorldControlScreen.class, client.f_91080_);
    }

    /**
     * Clicks the buttons in the order the two confirmation dialogs ask for them; cancelling or
     * stopping after Continue sends nothing.
     */
    private void confirmRegeneration() {
        click("Regenerate");
        click("Continue");
        click("Regenerate World");
    }

    private PlacedFeature feature(String namespace, String path) {
        return server.m_206579_().<PlacedFeature>m_175515_(Registries.f_256988_).get(new ResourceLocation(namespace, path));
    }

    /**
     * Reads frequency() of the villages structure set from the server registry: 1.0 when
     * untouched, 0.5 after a 50 per cent rule.
     */
    private float villagesFrequency() {
        return server.m_206579_().<StructureSet>m_175515_(Registries.f_256998_)
            .get(new ResourceLocation("minecraft", "villages")).f_210004_().frequency();
    }
}
