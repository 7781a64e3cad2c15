// Stand-in for Minecraft's BlockPos (1.20.1)
package net.minecraft.core;

/** An immutable block position. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing(Position): the block holding the point. */
    public static BlockPos m_274446_(Position p) {
        return new BlockPos((int) Math.floor(p.x()), (int) Math.floor(p.y()), (int) Math.floor(p.z()));
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }
}
