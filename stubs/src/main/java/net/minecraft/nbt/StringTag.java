// Stand-in for Minecraft's StringTag (1.20.1)
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = Objects.requireNonNull(value, "null string tag");
    }

    /** valueOf(String) */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override public byte getId() { return TAG_STRING; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public StringTag m_6426_() { return this; }
    @Override public String getAsString() { return value; }
    @Override public boolean equals(Object other) { return other instanceof StringTag tag && tag.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        // This always uses double quotes; Minecraft uses single quotes when the first quote
        // character in the text is a double quote.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
