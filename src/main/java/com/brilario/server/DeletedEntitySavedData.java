/*
 * Keeps a set of entity UUIDs as saved data held on the overworld when the server returns one, so
 * every dimension shares a single instance. load rebuilds the set from NBT and skips malformed
 * entries, and m_7176_ writes the set back out.
 */
package com.brilario.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class DeletedEntitySavedData extends SavedData {
	private static final String DATA_NAME = "brilario_deleted_entities";
	private static final String DELETED_ENTITIES_KEY = "DeletedEntities";
	private final Set<UUID> deletedEntities = new HashSet<>();

	public static DeletedEntitySavedData get(ServerLevel level) {
		ServerLevel overworld = level.m_7654_().m_129783_();
		ServerLevel storageLevel = overworld == null ? level : overworld;
		return storageLevel.m_8895_().m_164861_(DeletedEntitySavedData::load,
				DeletedEntitySavedData::new, DATA_NAME);
	}

	public static DeletedEntitySavedData load(CompoundTag tag) {
		DeletedEntitySavedData data = new DeletedEntitySavedData();
		ListTag deletedList = tag.m_128437_(DELETED_ENTITIES_KEY, 11);
		for (int index = 0; index < deletedList.size(); index++) {
			try {
				data.deletedEntities.add(NbtUtils.m_129233_(deletedList.get(index)));
			} catch (IllegalArgumentException ignored) {
				// Ignore malformed saved entries instead of failing world load.
			}
		}
		return data;
	}

	public boolean add(UUID entityUuid) {
		if (!deletedEntities.add(entityUuid)) {
			return false;
		}
		// m_77762_ runs only for a new UUID. Re-adding a known one returns false and leaves the
		// data unchanged.
		m_77762_();
		return true;
	}

	public boolean contains(UUID entityUuid) {
		return deletedEntities.contains(entityUuid);
	}

	/**
	 * Returns a copy, so callers can't change the stored set and won't see later additions.
	 */
	public Set<UUID> all() {
		return Set.copyOf(deletedEntities);
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag deletedList = new ListTag();
		// Sorting gives the saved list a stable order, so an unchanged set writes identical
		// output.
		deletedEntities.stream().sorted().forEach(entityUuid -> deletedList
				.add(NbtUtils.m_129226_(entityUuid)));
		tag.m_128365_(DELETED_ENTITIES_KEY, deletedList);
		return tag;
	}
}
