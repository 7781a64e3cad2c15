// Stand-in for Minecraft's BlockItem (1.20.1)
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        // byBlock gives null for an unknown block here; Minecraft's gives air.
        BY_BLOCK.put(block, this);
    }

    /** The item that places the block, or null. */
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
