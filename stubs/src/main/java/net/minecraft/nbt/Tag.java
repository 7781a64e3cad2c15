// Stand-in for Minecraft's Tag (1.20.1)
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** One NBT value. Ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int[]. */
public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
        TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_ANY_NUMERIC = 99;

    byte getId();

    /** Writes the payload (no type byte, no name). */
    void write(DataOutput out) throws IOException;

    /** copy() */
    Tag m_6426_();

    /** The value as text (strings unquoted). */
    default String getAsString() {
        return toString();
    }

    /** Reads a payload of the given type. */
    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (type) {
            case TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case TAG_INT: return IntTag.valueOf(in.readInt());
            case TAG_LONG: return LongTag.valueOf(in.readLong());
            case TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case TAG_LIST: {
                byte elementType = in.readByte();
                int size = checkedLength(in.readInt());
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                byte childType;
                while ((childType = in.readByte()) != TAG_END) {
                    String name = in.readUTF();
                    compound.m_128365_(name, readPayload(childType, in, depth + 1));
                }
                return compound;
            }
            case TAG_INT_ARRAY: {
                int[] data = new int[checkedLength(in.readInt())];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            // Byte arrays (7) and long arrays (12) fail here, while Minecraft reads both.
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int checkedLength(int length) throws IOException {
        if (length < 0 || length > 64 * 1024 * 1024) throw new IOException("Bad NBT length " + length);
        return length;
    }
}
