/*
 * Handles right-clicks on entities made while holding the MINECRAFTER_STICK, from both the general
 * and the specific interact events, which share inspect. As with blocks, the event is cancelled on
 * both sides. On the server, the click then releases a held move target, or toggles the entity in
 * TargetMoveHandler when m_6144_ holds, or builds an EntityInfoData with health, three attributes,
 * loot table, possible drops and carried items. ModNetwork sends that data to the player, followed
 * by a feedback message.
 */
package com.brilario.server;

import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;
import com.brilario.registry.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityInspectorHandler {
	/**
	 * Caps the combined number of equipment, container and single-item entries reported for one
	 * entity.
	 */
	private static final int MAX_ITEMS = 64;

	private EntityInspectorHandler() {
	}

	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		inspect(event, event.getTarget());
	}

	public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
		inspect(event, event.getTarget());
	}

	private static void inspect(PlayerInteractEvent event, Entity target) {
		if (!event.getItemStack().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
			return;
		}
		event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
		event.setCanceled(true);
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| !(event.getLevel() instanceof ServerLevel level)) {
			return;
		}
		if (TargetMoveHandler.tryReleaseOnRightClick(player)) {
			return;
		}
		if (player.m_6144_()) {
			TargetMoveHandler.toggleEntity(player, target);
			return;
		}
		ModNetwork.sendEntityInfo(player, collectInfo(level, target));
		ActionFeedback.send(player, "message.brilario.entity_info_opened",
				target.m_5446_());
	}

	private static EntityInfoData collectInfo(ServerLevel level, Entity entity) {
		String typeId = registryId(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
		// Non-living entities keep zero health and every has flag false, so the receiver can tell
		// a missing value from a real zero.
		boolean hasHealth = entity instanceof LivingEntity;
		float health = 0.0F;
		float maxHealth = 0.0F;
		boolean hasAttackDamage = false;
		double attackDamage = 0.0;
		boolean hasMovementSpeed = false;
		double movementSpeed = 0.0;
		boolean hasKnockbackResistance = false;
		double knockbackResistance = 0.0;
		// Non-living entities use the entity type's loot table. Living ones replace it with the
		// instance's m_5743_().
		ResourceLocation lootTable = entity.m_6095_().m_20677_();
		if (entity instanceof LivingEntity livingEntity) {
			health = livingEntity.m_21223_();
			maxHealth = livingEntity.m_21233_();
			// An entity may lack any of these attributes. A null instance leaves its flag false
			// instead of reporting 0.0.
			AttributeInstance attackAttribute = livingEntity.m_21051_(Attributes.f_22281_);
			if (attackAttribute != null) {
				hasAttackDamage = true;
				attackDamage = attackAttribute.m_22135_();
			}
			AttributeInstance movementSpeedAttribute = livingEntity.m_21051_(Attributes.f_22279_);
			if (movementSpeedAttribute != null) {
				hasMovementSpeed = true;
				movementSpeed = movementSpeedAttribute.m_22135_();
			}
			AttributeInstance knockbackResistanceAttribute = livingEntity.m_21051_(
					Attributes.f_22278_);
			if (knockbackResistanceAttribute != null) {
				hasKnockbackResistance = true;
				knockbackResistance = knockbackResistanceAttribute.m_22135_();
			}
			lootTable = livingEntity.m_5743_();
		}
		List<EntityInfoData.ItemEntry> heldItems = collectHeldItems(entity);
		// Keyed by item id, so each possible drop appears once, with an empty slot label and a
		// count of 1, in insertion order.
		Map<String, EntityInfoData.ItemEntry> possibleDrops = new LinkedHashMap<>();
		boolean customDrops = CustomDropHandler.hasOverride(entity);
		// A custom override replaces the loot-table list entirely and adds no held items.
		// Otherwise loot items come first and held items only add ids not yet listed, so loot [a,
		// b] with held [b, c] gives [a, b, c].
		if (customDrops) {
			CustomDropHandler.getDrops(entity).forEach(itemId -> possibleDrops.put(itemId,
					new EntityInfoData.ItemEntry("", itemId, 1)));
		} else {
			PossibleDropCollector.collect(level, lootTable).forEach(itemId -> possibleDrops.put(
					itemId, new EntityInfoData.ItemEntry("", itemId, 1)));
			heldItems.forEach(item -> possibleDrops.putIfAbsent(item.itemId(),
					new EntityInfoData.ItemEntry("", item.itemId(), 1)));
		}
		// The final flag is false only when the entity is a Player.
		return new EntityInfoData(entity.m_19879_(), entity.m_20148_(), entity.m_5446_(),
				typeId, hasHealth, health, maxHealth, hasAttackDamage, attackDamage,
				hasMovementSpeed, movementSpeed, hasKnockbackResistance, knockbackResistance,
				lootTable.toString(), List.copyOf(possibleDrops.values()), heldItems,
				customDrops, !(entity instanceof Player));
	}

	/**
	 * Fills entries in a fixed order: the six equipment slots, then container slots labelled from
	 * container.1, then the item-entity or item-frame stack. Once MAX_ITEMS entries exist,
	 * anything later is dropped.
	 */
	private static List<EntityInfoData.ItemEntry> collectHeldItems(Entity entity) {
		List<EntityInfoData.ItemEntry> result = new ArrayList<>();
		if (entity instanceof LivingEntity livingEntity) {
			addItem(result, "mainhand", livingEntity.m_6844_(EquipmentSlot.MAINHAND));
			addItem(result, "offhand", livingEntity.m_6844_(EquipmentSlot.OFFHAND));
			addItem(result, "head", livingEntity.m_6844_(EquipmentSlot.HEAD));
			addItem(result, "chest", livingEntity.m_6844_(EquipmentSlot.CHEST));
			addItem(result, "legs", livingEntity.m_6844_(EquipmentSlot.LEGS));
			addItem(result, "feet", livingEntity.m_6844_(EquipmentSlot.FEET));
		}
		if (entity instanceof Container container) {
			// The loop stops at the cap, but addItem checks it as well because the equipment slots
			// and the trailing stack are added outside this loop.
			for (int slot = 0; slot < container.m_6643_() && result.size() < MAX_ITEMS; slot++) {
				addItem(result, "container." + (slot + 1), container.m_8020_(slot));
			}
		}
		if (entity instanceof ItemEntity itemEntity) {
			addItem(result, "entity_item", itemEntity.m_32055_());
		} else if (entity instanceof ItemFrame itemFrame) {
			addItem(result, "item_frame", itemFrame.m_31822_());
		}
		return List.copyOf(result);
	}

	private static void addItem(List<EntityInfoData.ItemEntry> target, String slot,
			ItemStack stack) {
		// Empty stacks are skipped, so they never use up part of the MAX_ITEMS cap.
		if (stack.m_41619_() || target.size() >= MAX_ITEMS) {
			return;
		}
		target.add(new EntityInfoData.ItemEntry(slot, itemId(stack), stack.m_41613_()));
	}

	private static String itemId(ItemStack stack) {
		return registryId(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
	}

	/**
	 * A type without a registry key is shown as minecraft:air rather than failing on null.
	 */
	private static String registryId(ResourceLocation id) {
		return id == null ? "minecraft:air" : id.toString();
	}
}
