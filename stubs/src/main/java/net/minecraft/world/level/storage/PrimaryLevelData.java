// Stand-in for Minecraft's PrimaryLevelData (1.20.1): what level.dat holds (name and game time)
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class PrimaryLevelData implements WorldData {
    private final String levelName;
    private long gameTime;

    public PrimaryLevelData(String levelName, long gameTime) {
        this.levelName = levelName;
        this.gameTime = gameTime;
    }

    @Override public String m_5462_() { return levelName; }

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /** The level.dat root: {Data: {LevelName, Time, DataVersion}}. */
    public CompoundTag createTag() {
        // Writes only these three fields, whereas Minecraft's level.dat Data tag holds many more,
        // such as spawn, game rules and world settings.
        CompoundTag data = new CompoundTag();
        data.m_128359_("LevelName", levelName);
        data.m_128356_("Time", gameTime);
        data.m_128405_("DataVersion", 3465);
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        return root;
    }

    public static PrimaryLevelData parse(CompoundTag root, String fallbackName) {
        CompoundTag data = root.m_128469_("Data");
        String name = data.m_128461_("LevelName");
        return new PrimaryLevelData(name.isEmpty() ? fallbackName : name, data.m_128454_("Time"));
    }
}
