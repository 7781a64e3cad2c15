/*
 * Collects possible drops by walking a loot table's JSON tree generically rather than through
 * parsed loot objects. collect creates one result set and one visited set that every recursive
 * call shares. collectTable locates and parses one table file, and scanElement descends into every
 * array element and object field. Objects are classified by the suffix of their type string.
 * Nested loot_table entries re-enter collectTable one level deeper. Tag members come from the
 * level's item registry and smelting results come from the level's recipe lookup, so the output
 * reflects the running server's data.
 */
package com.brilario.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Collects the ids of every item a loot table can drop by scanning its JSON resource, including
 * item entries, tag contents, nested loot tables and results of the minecraft:furnace_smelt
 * function, regardless of conditions or weights.
 */
public final class PossibleDropCollector {
	/**
	 * Depth counts table hops from the root, which is depth 0; because the check is depth greater
	 * than this value, up to 33 tables on one chain are read.
	 */
	private static final int MAX_NESTED_TABLE_DEPTH = 32;

	private PossibleDropCollector() {
	}

	/**
	 * Ids come back as namespace:path strings in first-seen order, since a LinkedHashSet keeps
	 * insertion order, and repeats collapse to one. An unknown or unreadable table yields an empty
	 * set rather than an error.
	 */
	public static Set<String> collect(ServerLevel level, ResourceLocation lootTableId) {
		Set<String> itemIds = new LinkedHashSet<>();
		collectTable(level, lootTableId, itemIds, new HashSet<>(), 0);
		return itemIds;
	}

	/**
	 * The visited set stops cycles, such as a table that names itself: the second visit returns at
	 * once because add reports the id as already present. A table referenced twice is also scanned
	 * only once, which loses nothing because every result goes into the same set.
	 */
	private static void collectTable(ServerLevel level, ResourceLocation lootTableId, Set<String> itemIds,
			Set<ResourceLocation> visitedTables, int depth) {
		if (depth > MAX_NESTED_TABLE_DEPTH || !visitedTables.add(lootTableId)) {
			return;
		}
		// The resource path is built from the table id; for example, namespace ns with path a/b
		// becomes ns:loot_tables/a/b.json.
		ResourceLocation resourceId = ResourceLocation.fromNamespaceAndPath(lootTableId.m_135827_(),
				"loot_tables/" + lootTableId.m_135815_() + ".json");
		Optional<Resource> resource = level.m_7654_().m_177941_().m_213713_(resourceId);
		if (resource.isEmpty()) {
			return;
		}
		// The reader is closed even when parsing throws. A RuntimeException raised part way
		// through scanning stops the rest of this table, but ids already added stay in the set.
		try (var reader = resource.get().m_215508_()) {
			scanElement(level, JsonParser.parseReader(reader), itemIds, visitedTables, depth);
		} catch (IOException | RuntimeException ignored) {
			// An unreadable or malformed data file cannot contribute a known entry.
		}
	}

	/**
	 * Recursing over the whole tree, not only an entries list, finds entries nested in any child
	 * object or array. JSON primitives and nulls add nothing.
	 */
	private static void scanElement(ServerLevel level, JsonElement element, Set<String> itemIds,
			Set<ResourceLocation> visitedTables, int depth) {
		if (element.isJsonArray()) {
			element.getAsJsonArray().forEach(child -> scanElement(level, child, itemIds, visitedTables, depth));
			return;
		}
		if (!element.isJsonObject()) {
			return;
		}
		JsonObject object = element.getAsJsonObject();
		// getString never returns null, so a missing or non-string type simply matches none of the
		// suffix checks below, and the object is only descended into.
		String type = getString(object, "type");
		String name = getString(object, "name");
		// Suffix matching accepts the type under any namespace. The item is kept only if its name
		// parses and the Forge item registry contains that id.
		if (type.endsWith(":item")) {
			ResourceLocation itemId = ResourceLocation.m_135820_(name);
			if (itemId != null && ForgeRegistries.ITEMS.containsKey(itemId)) {
				itemIds.add(itemId.toString());
				// Only this entry's own functions field is searched, so a smelt function declared
				// on an enclosing object does not trigger the lookup.
				if (containsFunction(object.get("functions"), "minecraft:furnace_smelt")) {
					addSmeltedItem(level, itemId, itemIds);
				}
			}
		} else if (type.endsWith(":tag")) {
			addTagItems(level, name, itemIds);
		} else if (type.endsWith(":loot_table")) {
			ResourceLocation nestedTable = ResourceLocation.m_135820_(name);
			if (nestedTable != null) {
				collectTable(level, nestedTable, itemIds, visitedTables, depth + 1);
			}
		}
		// Every other field, such as functions or children, is still descended into; type and name
		// are skipped because they were consumed above.
		for (Map.Entry<String, JsonElement> child : object.entrySet()) {
			if (!child.getKey().equals("type") && !child.getKey().equals("name")) {
				scanElement(level, child.getValue(), itemIds, visitedTables, depth);
			}
		}
	}

	/**
	 * An unknown tag adds nothing because the registry lookup comes back empty. Each member's id
	 * is read back through the Forge item registry.
	 */
	private static void addTagItems(ServerLevel level, String tagName, Set<String> itemIds) {
		ResourceLocation tagId = ResourceLocation.m_135820_(tagName);
		if (tagId == null) {
			return;
		}
		Registry<Item> itemRegistry = level.m_9598_().m_175515_(Registries.f_256913_);
		itemRegistry.m_203431_(TagKey.m_203882_(Registries.f_256913_, tagId)).ifPresent(tag -> tag.forEach(holder -> {
			ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(holder.m_203334_());
			if (itemId != null) {
				itemIds.add(itemId.toString());
			}
		}));
	}

	/**
	 * Runs the level's recipe lookup for the given recipe type against a container holding one
	 * stack of the source item. No match adds nothing.
	 */
	private static void addSmeltedItem(ServerLevel level, ResourceLocation sourceItemId, Set<String> itemIds) {
		Item sourceItem = ForgeRegistries.ITEMS.getValue(sourceItemId);
		if (sourceItem == null || sourceItem == Items.f_41852_) {
			return;
		}
		SimpleContainer input = new SimpleContainer(new ItemStack(sourceItem));
		level.m_7465_().m_44015_(RecipeType.f_44108_, input, level).ifPresent(recipe -> {
			ItemStack result = recipe.m_8043_(level.m_9598_());
			// An empty result stack yields no id and is skipped.
			ResourceLocation resultId = result.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(result.m_41720_());
			if (resultId != null) {
				itemIds.add(resultId.toString());
			}
		});
	}

	/**
	 * Searches the subtree depth-first and stops at the first object whose function field equals
	 * the id exactly, so a function written without its namespace does not match.
	 */
	private static boolean containsFunction(JsonElement element, String functionId) {
		if (element == null || element.isJsonNull()) {
			return false;
		}
		if (element.isJsonArray()) {
			for (JsonElement child : element.getAsJsonArray()) {
				if (containsFunction(child, functionId)) {
					return true;
				}
			}
			return false;
		}
		if (!element.isJsonObject()) {
			return false;
		}
		JsonObject object = element.getAsJsonObject();
		if (functionId.equals(getString(object, "function"))) {
			return true;
		}
		for (Map.Entry<String, JsonElement> child : object.entrySet()) {
			if (containsFunction(child.getValue(), functionId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the field only when it is a JSON string; numbers, booleans, objects, arrays and
	 * missing fields all give an empty string, so callers never get null.
	 */
	private static String getString(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
				? value.getAsString()
				: "";
	}
}
