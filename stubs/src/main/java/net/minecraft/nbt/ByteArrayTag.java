// Stand-in for Minecraft's ByteArrayTag (1.20.1)
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public byte[] getAsArray() { return data; }
    public int size() { return data.length; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (byte value : data) out.writeByte(value);
    }

    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    @Override public boolean equals(Object other) { return other instanceof ByteArrayTag tag && Arrays.equals(tag.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) text.append(i == 0 ? "" : ",").append(data[i]);
        return text.append(']').toString();
    }
}
