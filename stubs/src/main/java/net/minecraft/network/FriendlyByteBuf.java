// Stand-in for Minecraft's FriendlyByteBuf (1.20.1)
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * A netty ByteBuf (wrapped, not extended) with the game's encodings: VarInts, length-prefixed UTF-8 strings with a
 * maximum length, UUIDs as two longs, block positions as three ints, components as JSON, collections as a VarInt
 * count followed by the elements.
 */
public class FriendlyByteBuf {
    private static final int MAX_COMPONENT_LENGTH = 262144;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    // ---- VarInt ----
    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    // ---- UUID ----
    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    // ---- strings ----
    /** writeUtf(String, maxLength): at most maxLength chars. */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Oversized text throws IllegalArgumentException here, where Minecraft throws netty's
        // EncoderException.
        if (text.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3L)
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3L + ")");
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf(maxLength): fails when the string is longer than maxLength chars. */
    public String m_130136_(int maxLength) {
        // Bad lengths throw IllegalStateException here, where Minecraft throws netty's
        // DecoderException.
        int length = m_130242_();
        if (length > maxLength * 3L)
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3L + ")");
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (length > source.readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + length + " bytes");
        String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        if (text.length() > maxLength)
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    // ---- block positions ----
    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // This writes three ints, twelve bytes in all; Minecraft writes the position packed into
        // one long, so the two byte layouts don't match.
        source.writeInt(pos.m_123341_());
        source.writeInt(pos.m_123342_());
        source.writeInt(pos.m_123343_());
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        // This reads the three-int layout, not Minecraft's packed long.
        return new BlockPos(source.readInt(), source.readInt(), source.readInt());
    }

    // ---- components ----
    /** writeComponent: as JSON. */
    public FriendlyByteBuf m_130083_(Component component) {
        return m_130072_(Component.Serializer.toJson(component), MAX_COMPONENT_LENGTH);
    }

    /** readComponent */
    public Component m_130238_() {
        return Component.Serializer.fromJson(m_130136_(MAX_COMPONENT_LENGTH));
    }

    // ---- collections ----
    /** writeCollection: the count as a VarInt, then each element. */
    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(collection.size());
        for (T element : collection) writer.accept(this, element);
    }

    /** readCollection: the factory gets the count and makes the collection. */
    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
        int size = m_130242_();
        C collection = factory.apply(size);
        for (int i = 0; i < size; i++) collection.add(reader.apply(this));
        return collection;
    }

    // ---- plain ByteBuf calls ----
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double value) { source.writeDouble(value); return this; }
    public double readDouble() { return source.readDouble(); }
    public boolean release() { return source.release(); }
}
