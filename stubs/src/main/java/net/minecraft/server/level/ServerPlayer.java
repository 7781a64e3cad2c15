// Stand-in for Minecraft's ServerPlayer (1.20.1), with the player's actions as readable methods
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final List<Component> receivedMessages = new ArrayList<>();
    private final List<Component> messagesForClient = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override public MinecraftServer m_20194_() { return f_8924_; }

    /**
     * sendSystemMessage: kept in order; also shown on the client when this is its player, or held for the client
     * until it plays this player (a message sent while the player logs in reaches its client, as in the game).
     */
    public void m_213846_(Component message) {
        receivedMessages.add(message);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.localServerPlayer() == this) {
            minecraft.receiveSystemMessage(message);
        } else {
            messagesForClient.add(message);
        }
    }

    /** The messages held for this player's client (see m_213846_), handed over once. */
    public List<Component> takeMessagesForClient() {
        List<Component> messages = List.copyOf(messagesForClient);
        messagesForClient.clear();
        return messages;
    }

    /** Every system message this player received, in order. */
    public List<Component> receivedMessages() { return Collections.unmodifiableList(receivedMessages); }

    /**
     * teleportTo(level, x, y, z, yRot, xRot): posts EntityTeleportEvent, and EntityTravelToDimensionEvent when the
     * level changes; a cancelled event leaves the player where it is.
     */
    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        EntityTeleportEvent teleport = new EntityTeleportEvent(this, x, y, z);
        if (MinecraftForge.EVENT_BUS.post(teleport)) {
            return;
        }
        if (destination != m_9236_()) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) {
                return;
            }
            m_284548_().removePlayer(this);
            setLevel(destination);
            destination.addPlayer(this);
        }
        m_7678_(teleport.getTargetX(), teleport.getTargetY(), teleport.getTargetZ(), yRot, xRot);
    }

    @Override public void die(DamageSource source) {
        boolean wasDead = isDeadFlag();
        super.die(source);
        if (!wasDead && isDeadFlag()) {
            Entity killer = source.m_7639_();
            Component message = killer == null
                ? Component.m_237110_("death.attack." + source.getMsgId(), m_5446_())
                : Component.m_237110_("death.attack." + source.getMsgId(), m_5446_(), killer.m_5446_());
            f_8924_.m_6846_().m_240416_(message, false);
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.localServerPlayer() == this) {
                minecraft.showDeathScreen(message);
            }
        }
    }

    /** Copies what survives a respawn from the old player (everything when keepEverything, as after the End). */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) {
            m_150109_().m_36035_(old.m_150109_().m_36026_(new net.minecraft.nbt.ListTag()));
            m_150109_().f_35977_ = old.m_150109_().f_35977_;
            m_21153_(old.m_21223_());
            f_36078_ = old.f_36078_;
            f_36079_ = old.f_36079_;
            f_36080_ = old.f_36080_;
            foodData = old.m_36324_();
        }
        m_150110_().f_35936_ = old.m_150110_().f_35936_ && old.m_150110_().instabuild;
        m_150110_().instabuild = old.m_150110_().instabuild;
        m_150110_().invulnerable = old.m_150110_().invulnerable;
        // Forge keeps the "PlayerPersisted" part of the persistent data across respawns.
        if (old.getPersistentData().m_128425_("PlayerPersisted", 10)) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
    }

    // ---- the player's actions -------------------------------------------------------------

    /**
     * Right-click an entity: EntityInteractSpecific, then (unless that consumed the click) EntityInteract, each with the
     * item in the hand; then the entity's own reaction (an empty item frame takes the held item).
     */
    public InteractionResult interactEntity(Entity target, InteractionHand hand) {
        Vec3 localPos = new Vec3(0.0, target.m_20206_() / 2.0, 0.0);
        PlayerInteractEvent.EntityInteractSpecific specific =
            new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, localPos);
        if (MinecraftForge.EVENT_BUS.post(specific) && specific.getCancellationResult().consumesAction()) {
            return specific.getCancellationResult();
        }
        PlayerInteractEvent.EntityInteract interact = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(interact)) {
            return interact.getCancellationResult();
        }
        ItemStack held = getItemInHand(hand);
        if (target instanceof ItemFrame frame && frame.m_31822_().m_41619_() && !held.m_41619_()) {
            frame.setItem(held);
            held.shrink(1);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Right-click a block: RightClickBlock with the item in the hand. */
    public InteractionResult interactBlock(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        return InteractionResult.PASS;
    }

    /** Right-click air: the held item's use; the hand then holds what the use returned. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack held = getItemInHand(hand);
        if (held.m_41619_()) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != held) {
            setItemInHand(hand, result.getObject() == null ? ItemStack.f_41583_ : result.getObject());
        }
        return result.getResult();
    }

    /** Sets the look direction (degrees; yaw 0 looks along +z, -90 along +x; pitch 90 looks down). */
    public void turn(float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
    }

    /** Selects a hotbar slot (0-8). */
    public void selectSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Hotbar slot out of range: " + slot);
        }
        m_150109_().f_35977_ = slot;
    }

    /** Drops one item of the selected stack (the drop key): ItemTossEvent; the item is lost if cancelled. */
    public ItemEntity tossHeldItem() {
        ItemStack tossed = m_150109_().removeFromSelected(1);
        return tossed.m_41619_() ? null : drop(tossed, true);
    }
}
