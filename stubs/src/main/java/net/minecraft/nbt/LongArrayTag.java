// Stand-in for Minecraft's LongArrayTag (1.20.1)
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsArray() { return data; }
    public int size() { return data.length; }

    @Override public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long value : data) out.writeLong(value);
    }

    @Override public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object other) { return other instanceof LongArrayTag tag && Arrays.equals(tag.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) text.append(i == 0 ? "" : ",").append(data[i]);
        return text.append(']').toString();
    }
}
