// Stand-in for Minecraft's DimensionDataStorage (1.20.1): saved data files in a level's data folder
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public File getDataFile(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** The data already loaded, or read from NAME.dat; null when neither exists. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> load, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        File file = getDataFile(name);
        if (!file.isFile()) {
            return null;
        }
        try {
            T loaded = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            cache.put(name, loaded);
            return loaded;
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not read data " + file, exception);
        }
    }

    /** computeIfAbsent: loaded data, data read from disk, or (created and kept) a new one. */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T existing = get(load, name);
        if (existing != null) {
            return existing;
        }
        T created = create.get();
        cache.put(name, created);
        return created;
    }

    /** Writes every dirty data as data/NAME.dat. */
    public void save() {
        cache.forEach((name, data) -> data.save(getDataFile(name)));
    }
}
