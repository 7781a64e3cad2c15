/*
 * Keeps a per-entity replacement drop list in the entity's persistent NBT and applies it when the
 * entity dies. setDrops writes an enabled flag plus a deduplicated list of registered item ids,
 * and getDrops reads the list back and re-checks each id. When the flag is set, onLivingDrops
 * clears the normal drops and spawns one single-item stack per stored id at the entity's position.
 * clearDrops removes both keys, which restores normal drops.
 */
package com.brilario.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class CustomDropHandler {
	public static final int MAX_CUSTOM_DROPS = 128;
	private static final String ENABLED_KEY = "brilario:custom_drops_enabled";
	private static final String ITEMS_KEY = "brilario:custom_drops";

	private CustomDropHandler() {
	}

	/**
	 * This is true while the flag written by setDrops is present, even if the stored list is
	 * empty, and in that case the entity drops nothing.
	 */
	public static boolean hasOverride(Entity entity) {
		return entity.getPersistentData().m_128471_(ENABLED_KEY);
	}

	public static List<String> getDrops(Entity entity) {
		if (!hasOverride(entity)) {
			return List.of();
		}
		// 8 is the NBT string tag type
		ListTag storedItems = entity.getPersistentData().m_128437_(ITEMS_KEY, 8);
		List<String> result = new ArrayList<>();
		// Ids that no longer parse or are no longer registered are skipped on read, so a list
		// saved with an item that has since been removed yields fewer entries.
		for (int index = 0; index < storedItems.size() && result.size() < MAX_CUSTOM_DROPS; index++) {
			ResourceLocation itemId = ResourceLocation.m_135820_(storedItems.m_128778_(index));
			if (itemId != null && ForgeRegistries.ITEMS.containsKey(itemId)) {
				result.add(itemId.toString());
			}
		}
		return List.copyOf(result);
	}

	public static void setDrops(Entity entity, List<String> itemIds) {
		// The LinkedHashSet keeps first-seen order and drops duplicates, so [a, b, a] is stored as
		// [a, b]. Ids resolving to Items.f_41852_ are rejected, and collection stops once
		// MAX_CUSTOM_DROPS ids are kept.
		LinkedHashSet<String> validItems = new LinkedHashSet<>();
		for (String value : itemIds) {
			ResourceLocation itemId = ResourceLocation.m_135820_(value);
			if (itemId == null || !ForgeRegistries.ITEMS.containsKey(itemId)
					|| ForgeRegistries.ITEMS.getValue(itemId) == Items.f_41852_) {
				continue;
			}
			validItems.add(itemId.toString());
			if (validItems.size() >= MAX_CUSTOM_DROPS) {
				break;
			}
		}
		ListTag storedItems = new ListTag();
		validItems.forEach(validItemId -> storedItems.add(StringTag.m_129297_(validItemId)));
		CompoundTag persistentData = entity.getPersistentData();
		persistentData.m_128379_(ENABLED_KEY, true);
		persistentData.m_128365_(ITEMS_KEY, storedItems);
	}

	public static void clearDrops(Entity entity) {
		CompoundTag persistentData = entity.getPersistentData();
		persistentData.m_128473_(ENABLED_KEY);
		persistentData.m_128473_(ITEMS_KEY);
	}

	public static void onLivingDrops(LivingDropsEvent event) {
		if (!hasOverride(event.getEntity())) {
			return;
		}
		event.getDrops().clear();
		for (String itemIdValue : getDrops(event.getEntity())) {
			ResourceLocation itemId = ResourceLocation.m_135820_(itemIdValue);
			var item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
			if (item == null || item == Items.f_41852_) {
				continue;
			}
			// Each stored id yields exactly one item, placed at the dying entity's coordinates.
			ItemEntity drop = new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(),
					event.getEntity().m_20186_(), event.getEntity().m_20189_(), new ItemStack(item));
			drop.m_32060_();
			event.getDrops().add(drop);
		}
	}
}
