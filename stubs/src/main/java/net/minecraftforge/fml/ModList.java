// Stand-in for Forge's ModList: which mod ids are loaded (the mods ModLoader found, plus minecraft and forge).
package net.minecraftforge.fml;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return "minecraft".equals(modId) || "forge".equals(modId) || ModLoader.loadedModIds().contains(modId);
    }
}
