// Stand-in for Minecraft's WorldData (1.20.1)
package net.minecraft.world.level.storage;

public interface WorldData {
    /** getLevelName */
    String m_5462_();
}
