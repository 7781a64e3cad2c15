// Stand-in for Minecraft's FoodData (1.20.1)
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }

    /** setFoodLevel */
    public void m_38705_(int level) { this.foodLevel = level; }

    /** setSaturation */
    public void m_38717_(float saturation) { this.saturationLevel = saturation; }

    /** setExhaustion */
    public void m_150378_(float exhaustion) { this.exhaustionLevel = exhaustion; }

    /**
     * Minecraft's FoodData also saves and loads foodTickTimer, which this stub lacks.
     */
    public void addSaveData(CompoundTag tag) {
        tag.m_128405_("foodLevel", foodLevel);
        tag.m_128350_("foodSaturationLevel", saturationLevel);
        tag.m_128350_("foodExhaustionLevel", exhaustionLevel);
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("foodLevel")) {
            foodLevel = tag.m_128451_("foodLevel");
            saturationLevel = tag.m_128457_("foodSaturationLevel");
            exhaustionLevel = tag.m_128457_("foodExhaustionLevel");
        }
    }
}
