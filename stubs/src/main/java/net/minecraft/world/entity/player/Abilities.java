// Stand-in for Minecraft's Abilities (1.20.1)
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    public boolean instabuild;
    public boolean mayBuild = true;

    /**
     * Unlike Minecraft, no flying or walking speed is saved or loaded here.
     */
    public void addSaveData(CompoundTag tag) {
        CompoundTag abilities = new CompoundTag();
        abilities.m_128379_("invulnerable", invulnerable);
        abilities.m_128379_("flying", f_35935_);
        abilities.m_128379_("mayfly", f_35936_);
        abilities.m_128379_("instabuild", instabuild);
        abilities.m_128379_("mayBuild", mayBuild);
        tag.m_128365_("abilities", abilities);
    }

    public void loadSaveData(CompoundTag tag) {
        if (tag.m_128425_("abilities", 10)) {
            CompoundTag abilities = tag.m_128469_("abilities");
            invulnerable = abilities.m_128471_("invulnerable");
            f_35935_ = abilities.m_128471_("flying");
            f_35936_ = abilities.m_128471_("mayfly");
            instabuild = abilities.m_128471_("instabuild");
            mayBuild = abilities.m_128471_("mayBuild");
        }
    }
}
