// Stand-in for Minecraft's NumericTag (1.20.1)
package net.minecraft.nbt;

/** Base of the number tags; equality is by type and value. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    /**
     * Number.intValue truncates, so -1.5 gives -1 here; Minecraft's DoubleTag and FloatTag floor
     * it to -2.
     */
    public int getAsInt() { return getAsNumber().intValue(); }
    public long getAsLong() { return getAsNumber().longValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public short getAsShort() { return getAsNumber().shortValue(); }

    @Override public NumericTag m_6426_() { return this; } // immutable
    @Override public String getAsString() { return getAsNumber().toString(); }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.getId() == getId() && tag.getAsNumber().equals(getAsNumber());
    }

    @Override public int hashCode() { return getId() * 31 + getAsNumber().hashCode(); }
}
