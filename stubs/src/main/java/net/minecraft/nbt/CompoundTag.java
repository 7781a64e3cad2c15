// Stand-in for Minecraft's CompoundTag (1.20.1)
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/** Named tags. Missing or mistyped keys read as 0 / false / "" / a new empty tag. */
public class CompoundTag implements Tag {
    /** The entries, in insertion order. */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Keys come back in insertion order here, and write and toString follow that order;
     * Minecraft's CompoundTag keeps a HashMap, so its key order is unspecified.
     */
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    /** Type id of the key's tag, 0 when absent. */
    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    // ---- writers ----
    /** put(String, Tag): returns the previous tag. */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(Objects.requireNonNull(key), Objects.requireNonNull(value, "null tag"));
    }
    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }
    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    /** putBoolean */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }
    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }
    public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }
    public void putUUID(String key, UUID value) { tags.put(key, NbtUtils.m_129226_(value)); }

    // ---- queries ----
    /** contains(String key, int tagType); 99 matches any number. */
    public boolean m_128425_(String key, int tagType) {
        byte type = getTagType(key);
        if (type == tagType) return true;
        return tagType == TAG_ANY_NUMERIC && type >= TAG_BYTE && type <= TAG_DOUBLE;
    }
    /** contains(String key) */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    // ---- readers ----
    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag number ? number : null;
    }
    /** getInt */
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsInt(); }
    /** getLong */
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.getAsLong(); }
    /** getFloat */
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0F : n.getAsFloat(); }
    /** getDouble */
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0D : n.getAsDouble(); }
    /** getBoolean */
    public boolean m_128471_(String key) { return getByte(key) != 0; }
    public byte getByte(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsByte(); }
    public short getShort(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsShort(); }
    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    /** getCompound: the stored compound itself, or a new empty one (not stored). */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList(String, int elementType): the stored list when its elements have that type (or it is empty), else a new one. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }
    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.size() == 4; }
    public UUID getUUID(String key) { return NbtUtils.m_129233_(tags.get(key)); }

    // ---- Tag ----
    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /** copy(): a deep copy. */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        tags.forEach((key, value) -> text.append(text.length() > 1 ? "," : "")
            .append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.m_129297_(key).toString()).append(':').append(value));
        return text.append('}').toString();
    }
}
