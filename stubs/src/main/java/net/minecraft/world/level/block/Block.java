// Stand-in for Minecraft's Block (1.20.1)
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block implements ItemLike {
    private final float destroyTime;
    private final float explosionResistance;
    private final boolean air;
    private final StateDefinition stateDefinition;
    private BlockState defaultState;

    public Block(Block.Properties properties) {
        this.destroyTime = properties.destroyTime;
        this.explosionResistance = properties.explosionResistance;
        this.air = properties.air;
        StateDefinition.Builder builder = new StateDefinition.Builder(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        this.defaultState = stateDefinition.any();
    }

    /** Subclasses add their properties here. */
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** getStateDefinition */
    public StateDefinition m_49965_() { return stateDefinition; }

    /** getName: the translated block name. */
    public Component m_49954_() { return Component.m_237115_(getDescriptionId()); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public float defaultDestroyTime() { return destroyTime; }

    public float getExplosionResistance() { return explosionResistance; }

    public boolean isAirBlock() { return air; }

    /** The block entity this block keeps at its position, or null for plain blocks. */
    public BlockEntity newBlockEntity(BlockPos pos) {
        // Plain blocks get no block entity. In the game this method belongs to the EntityBlock
        // interface and also receives the block state.
        return null;
    }

    @Override public Item asItem() {
        Item item = BlockItem.byBlock(this);
        return item == null ? Items.f_41852_ : item;
    }

    @Override public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean air;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties air() {
            this.air = true;
            return this;
        }
    }
}
