// Stand-in for Minecraft's SavedData (1.20.1)
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the data changed and is written on the next save. */
    public void m_77762_() { dirty = true; }

    /** Writes the file (gzip NBT, the data under "data") when dirty. */
    public void save(File file) {
        if (!dirty) {
            return;
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(root, file);
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not save data " + file, exception);
        }
        dirty = false;
    }
}
