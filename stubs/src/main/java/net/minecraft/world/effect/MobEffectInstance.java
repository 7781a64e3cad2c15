// Stand-in for Minecraft's MobEffectInstance (1.20.1)
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** Takes over a stronger or longer application of the same effect; returns whether anything changed. */
    public boolean update(MobEffectInstance other) {
        // Unlike Minecraft, keeps no hidden longer but weaker effect and never takes over the
        // ambient, particle or icon flags.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        return changed;
    }

    /** Counts down one tick; returns whether time is left. */
    public boolean tick() {
        // Duration -1 ends here; Minecraft treats it as infinite.
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    public CompoundTag save(CompoundTag tag) {
        // Stores Id as a string here; Minecraft 1.20.1 stores a numeric Id.
        tag.m_128359_("Id", String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(effect)));
        tag.m_128405_("Duration", duration);
        tag.putByte("Amplifier", (byte) amplifier);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** null when the effect id is unknown. */
    public static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Id"));
        MobEffect effect = id == null ? null : BuiltInRegistries.MOB_EFFECT.get(id);
        if (effect == null) {
            return null;
        }
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.getByte("Amplifier"),
            tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }
}
