// Stand-in for Minecraft's BlockEntity (1.20.1)
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos) {
        this.type = type;
        this.worldPosition = pos.m_7949_();
    }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** load: reads the data written by saveAdditional. */
    public void m_142466_(CompoundTag tag) {
    }

    protected void saveAdditional(CompoundTag tag) {
    }

    /** saveWithoutMetadata: the data without id and position. */
    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    /** The data plus "id", "x", "y", "z", as stored in a chunk. */
    public CompoundTag saveWithFullMetadata() {
        CompoundTag tag = m_187480_();
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
        tag.m_128359_("id", id == null ? "" : id.toString());
        tag.m_128405_("x", worldPosition.m_123341_());
        tag.m_128405_("y", worldPosition.m_123342_());
        tag.m_128405_("z", worldPosition.m_123343_());
        return tag;
    }

    /** setChanged: nothing to mark (every block entity is saved with its level). */
    public void m_6596_() {
    }
}
