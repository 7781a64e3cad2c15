// Stand-in for Minecraft's ItemStack (1.20.1)
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** getItem: AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** save: "id", "Count" and, when present, "tag". */
    public CompoundTag m_41739_(CompoundTag target) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(m_41720_());
        target.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        target.putByte("Count", (byte) m_41613_());
        if (tag != null) {
            target.m_128365_("tag", tag.m_6426_());
        }
        return target;
    }

    /** of(CompoundTag): EMPTY when the id is unknown. */
    public static ItemStack m_41712_(CompoundTag source) {
        ResourceLocation id = ResourceLocation.m_135820_(source.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, source.m_128451_("Count"));
        if (source.m_128425_("tag", 10)) {
            stack.tag = source.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** getHoverName: the item's translated name. */
    public Component m_41786_() {
        // Always the item's translated name here; the game's ItemStack shows a custom name stored
        // under the tag's display Name before falling back to the item's own name.
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        if (taken <= 0) {
            return f_41583_;
        }
        ItemStack part = m_41777_();
        part.setCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    public static boolean isSameItemSameTags(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_()
            && (first.tag == null ? second.tag == null : first.tag.equals(second.tag));
    }
}
