/*
 * Tests the protection given to a player holding the mod's stick, which takes effect once a server
 * tick has run while it is held. That tick takes a snapshot. A death is undone where it happened:
 * health is refilled, the killer is removed, and the inventory, f_36078_ and selected slot are set
 * back from the snapshot. Damage, falls, knockback, totems, effects, teleports, dimension travel
 * and commands aimed at the holder are cancelled or refused, and the stick comes back if lost,
 * except by tossing. A reflected compatibility path sets and restores another mod's per-player
 * state through methods found by name.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.registry.ModItems;
import com.brilario.server.TrialMonolithCompatibility;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

import org.junit.jupiter.api.Test;

class ProtectionTest extends GameTestBase {
    /**
     * Both strings are compared verbatim. RESET is the chat line after an undone death, and
     * REFUSAL is the failure text of a refused command.
     */
    private static final String RESET = "死亡リセットしました";
    private static final String REFUSAL = "MinecrafterStickの保護により、このプレイヤーへの外部コマンドを拒否しました。";

    @Test
    void aZombieKillingTheHolderIsUndoneWhereHeDied() {
        holdStick();
        // This tick takes the snapshot. The diamond, the 9 and slot 3 set afterwards are rolled
        // back on death, but the position is not: the player stays where he died.
        server.tick();
        Zombie zombie = spawn(EntityType.ZOMBIE, 2, 64, 0);
        player.m_150109_().m_6836_(5, new ItemStack(Items.DIAMOND));
        player.f_36078_ = 9;
        player.selectSlot(3);
        player.m_7678_(7, 70, -2, 0, 0);

        // The death does not happen: the player stays alive at 20 health and the zombie in the
        // damage source is removed.
        player.die(DamageSource.attackBy(zombie));

        assertTrue(player.m_6084_() && !player.isDeadFlag());
        assertEquals(20.0F, player.m_21223_());
        assertTrue(zombie.m_213877_());
        assertEquals(List.of(7.0, 70.0, -2.0), pos(player));
        assertTrue(player.m_150109_().m_8020_(5).m_41619_());
        assertEquals(0, player.f_36078_);
        assertEquals(0, player.m_150109_().f_35977_);
        assertTrue(player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get()));
        assertEquals(List.of(RESET), chat());
    }

    @Test
    void damageFallKnockbackAndTotemAreCancelled() {
        holdStick();
        server.tick();
        DamageSource hit = DamageSource.attackBy(spawn(EntityType.ZOMBIE, 2, 64, 0));
        // hurtState lowers health, food and air before each check. assertFull then shows that each
        // cancelled event also refills them to 20, 20 and 300.
        hurtState();
        // Even 30 damage is refused, and hurt returns false.
        assertFalse(player.hurt(hit, 30));
        assertFull();
        hurtState();
        LivingHurtEvent hurt = new LivingHurtEvent(player, hit, 6);
        // post returns true because the event is cancelled, and the amount is also set to zero.
        assertTrue(MinecraftForge.EVENT_BUS.post(hurt));
        assertEquals(0.0F, hurt.getAmount());
        assertFull();
        hurtState();
        LivingDamageEvent damage = new LivingDamageEvent(player, hit, 6);
        assertTrue(MinecraftForge.EVENT_BUS.post(damage));
        assertEquals(0.0F, damage.getAmount());
        assertFull();
        hurtState();
        LivingFallEvent fall = new LivingFallEvent(player, 40, 1);
        assertTrue(MinecraftForge.EVENT_BUS.post(fall));
        // Both the fall distance and the damage multiplier are set to zero.
        assertEquals(List.of(0.0F, 0.0F), List.of(fall.getDistance(), fall.getDamageMultiplier()));
        assertFull();
        hurtState();
        // Totem use is cancelled as well, and the three values are refilled again.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(player, hit, player.m_21205_(), InteractionHand.MAIN_HAND)));
        assertFull();
        LivingKnockBackEvent knock = new LivingKnockBackEvent(player, 2, 1, 0);
        // Knockback is cancelled and its strength set to zero.
        assertTrue(MinecraftForge.EVENT_BUS.post(knock));
        assertEquals(0.0F, knock.getStrength());
    }

    @Test
    void effectsAreDeniedAndThoseAlreadyPresentStripped() {
        // Speed is added before the stick is held. It stays until the next tick strips every
        // effect, while poison added while holding is refused at once.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600));
        holdStick();
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.POISON, 600)));
        assertFalse(player.hasEffect(MobEffects.POISON));
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        server.tick();
        assertTrue(player.m_21220_().isEmpty());
    }

    @Test
    void theStickComesBackUnlessTossedAndFlightIsGivenBack() {
        holdStick();
        server.tick();
        assertTrue(player.m_150110_().f_35936_);
        // f_35936_ is true after the holding tick. f_35935_ is set here so the later check can
        // show that both are cleared after tossing.
        player.m_150110_().f_35935_ = true;
        // The stick is removed from slot 0, and the next tick puts it back.
        player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        server.tick();
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(ModItems.MINECRAFTER_STICK.get()));

        // Tossing is the exception: the dropped stick stays in the world, the slot stays empty,
        // both flags are cleared and damage applies again.
        ItemEntity tossed = player.tossHeldItem();
        server.tick();
        assertTrue(tossed.m_32055_().m_150930_(ModItems.MINECRAFTER_STICK.get()) && !tossed.m_213877_());
        assertTrue(player.m_150109_().m_8020_(0).m_41619_());
        assertFalse(player.m_150110_().f_35936_ || player.m_150110_().f_35935_);
        assertTrue(player.hurt(new DamageSource("generic"), 4));
    }

    @Test
    void aRespawnAfterDeathRestoresTheSnapshot() {
        holdStick();
        // The snapshot taken at this tick holds 4, position 5,64,5 and the stick. The apple and
        // the 0 set afterwards are not part of it.
        player.f_36078_ = 4;
        player.m_7678_(5, 64, 5, 0, 0);
        server.tick();
        player.m_150109_().m_6836_(2, new ItemStack(Items.APPLE));
        player.f_36078_ = 0;

        // The returned ServerPlayer is a new instance, so the snapshot has to be applied to it.
        ServerPlayer fresh = server.m_6846_().m_11236_(player, false);

        assertEquals(List.of(5.0, 64.0, 5.0), pos(fresh));
        assertTrue(fresh.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get()));
        assertTrue(fresh.m_150109_().m_8020_(2).m_41619_());
        assertEquals(4, fresh.f_36078_);
        assertEquals(List.of(RESET), chat());
    }

    @Test
    void commandsTeleportsAndDimensionChangesAimedAtTheHolderAreRefused() {
        ServerPlayer alex = server.m_6846_().login("Alex");
        holdStick();
        server.tick();
        CommandSourceStack fromAlex = CommandSourceStack.forPlayer(alex);
        // A command naming the holder or using a selector that matches him is refused whole, with
        // result 0 and REFUSAL. Alex, also matched by @a, stays alive.
        assertEquals(0, command(fromAlex, "/kill Steve"));
        assertEquals(0, command(fromAlex, "/kill @a"));
        assertEquals(List.of(REFUSAL, REFUSAL), fromAlex.failures().stream().map(Component::getString).toList());
        assertFalse(alex.isDeadFlag());
        // The holder's own /kill on himself is refused with REFUSAL in chat, but his /kill on Alex
        // runs.
        assertEquals(0, command(CommandSourceStack.forPlayer(player), "/kill"));
        assertEquals(List.of(REFUSAL), chat());
        assertEquals(1, command(CommandSourceStack.forPlayer(player), "/kill Alex"));
        assertTrue(alex.isDeadFlag());

        // A teleport to 100,64,100 leaves the player at 0,64,0, and travel to the Nether is
        // cancelled.
        player.m_8999_(level, 100, 64, 100, 0, 0);
        assertEquals(List.of(0.0, 64.0, 0.0), pos(player));
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, Level.NETHER)));
    }

    @Test
    void theClientHidesDeathOnlyWhileTheStickIsHeld() {
        holdStick();
        server.tick();
        // The client ticks once with no player and again after reconnecting before the
        // hidden-death check.
        client.connect(null);
        client.tick();
        client.connect(player);
        client.tick();
        player.m_150109_().m_6836_(4, new ItemStack(Items.DIAMOND));
        // Health set to 0 opens no death screen. Health returns to 20, and the slot 4 diamond,
        // added after the snapshot, is removed.
        player.m_21153_(0);
        client.tick();
        assertNull(client.f_91080_);
        assertEquals(20.0F, player.m_21223_());
        assertTrue(player.m_150109_().m_8020_(4).m_41619_());
        // The death message broadcast here adds nothing to chat beyond the earlier RESET.
        server.m_6846_().m_240416_(Component.m_237110_("death.attack.generic", player.m_5446_()), false);
        assertEquals(List.of(RESET), chat());

        // Selecting slot 1 takes the stick out of the hand. After these ticks a death is real: the
        // death screen opens and the vanilla message shows.
        player.selectSlot(1);
        server.tick();
        client.tick();
        player.die(new DamageSource("generic"));
        assertInstanceOf(DeathScreen.class, client.f_91080_);
        assertEquals(List.of(RESET, "Steve died"), chat());
    }

    @Test
    void trialMonolithStateIsProtectedAndGivenBack() throws Exception {
        // Both static fields are cleared so resolution runs again against this player. The finally
        // block restores the old values for the other tests.
        Field attempted = field("resolutionAttempted");
        Field available = field("available");
        Object wasAttempted = attempted.get(null);
        Object wasAvailable = available.get(null);
        attempted.set(null, false);
        available.set(null, false);
        try {
            Monolith herobrine = new Monolith(server, level, new GameProfile(PlayerList.offlineId("Herobrine"), "Herobrine"));
            server.m_6846_().placeNewPlayer(herobrine);
            herobrine.m_150109_().m_6836_(0, new ItemStack(ModItems.MINECRAFTER_STICK.get()));
            server.tick();
            // While the stick is held, soul damage is negative infinity, protection, barrier and
            // core are on, and bypass is off.
            assertEquals(List.of(Float.NEGATIVE_INFINITY, true, true, true, false), herobrine.state());
            herobrine.selectSlot(1);
            server.tick();
            // Once the stick leaves the hand, the earlier values 3.5, false, false, true and true
            // come back.
            assertEquals(List.of(3.5F, false, false, true, true), herobrine.state());
        } finally {
            attempted.set(null, wasAttempted);
            available.set(null, wasAvailable);
        }
    }

    /**
     * Lowers the three values assertFull reads, to 5, 3 and 10, so a refill can be seen.
     */
    private void hurtState() {
        player.m_21153_(5);
        player.m_36324_().m_38705_(3);
        player.m_20301_(10);
    }

    private void assertFull() {
        assertEquals(List.of(20.0F, 20, 300), List.of(player.m_21223_(), player.m_36324_().getFoodLevel(), player.getAirSupply()));
    }

    private static List<Double> pos(Entity entity) {
        return List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /**
     * Parses and runs the text as the given source. A refused command returns 0.
     */
    private static int command(CommandSourceStack source, String text) {
        return Commands.performCommand(Commands.parse(source, text), text);
    }

    private static Field field(String name) throws NoSuchFieldException {
        // setAccessible lets the test read and write the private static fields.
        Field field = TrialMonolithCompatibility.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A player as The Trial Monolith's mixins leave it: its state behind the_trial_monolith$ methods. */
    public static class Monolith extends ServerPlayer {
        /**
         * These starting values are the ones the last test expects back after the stick is
         * deselected.
         */
        private float soulDamage = 3.5F;
        private boolean soulProtected;
        private boolean barrier;
        private boolean core = true;
        private boolean bypass = true;

        Monolith(MinecraftServer server, ServerLevel level, GameProfile profile) {
            super(server, level, profile);
        }

        List<Object> state() {
            return List.of(soulDamage, soulProtected, barrier, core, bypass);
        }

        /**
         * The test never calls these accessors directly. The compatibility code has to reach them
         * by these exact names, so renaming one breaks the last test.
         */
        public float the_trial_monolith$getSoulDamage() { return soulDamage; }
        public void the_trial_monolith$setSoulDamage(float value) { soulDamage = value; }
        public boolean the_trial_monolith$isSoulProtected() { return soulProtected; }
        public void the_trial_monolith$setSoulProtected(boolean value) { soulProtected = value; }
        public boolean the_trial_monolith$hasHighDimensionalBarrier() { return barrier; }
        public void the_trial_monolith$setHighDimensionalBarrier(boolean value) { barrier = value; }
        public boolean the_trial_monolith$hasDimensionalCore() { return core; }
        public void the_trial_monolith$setDimensionalCore(boolean value) { core = value; }
        public boolean the_trial_monolith$shouldBypass() { return bypass; }
        public void the_trial_monolith$setShouldBypass(boolean value) { bypass = value; }
    }
}
