// Stand-in for Minecraft's LivingEntity (1.20.1)
package net.minecraft.world.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps health, attributes, effects and equipment in plain maps, and runs damage, falls,
 * knockback, totems, death and drops through the matching Forge events before acting on them.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    /** hurtTime */
    public int f_20916_;
    /** hurtDuration */
    public int f_20917_;
    /** deathTime */
    public int f_20919_;
    protected boolean dead;
    private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier != null) {
            supplier.baseValues().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
        }
        this.health = m_21233_();
    }

    // ---- health and attributes ------------------------------------------------------------

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: kept between 0 and the maximum. */
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(m_21233_(), value)); }

    /** getMaxHealth */
    public float m_21233_() {
        AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
        return maxHealth == null ? (float) Attributes.f_22276_.getDefaultValue() : (float) maxHealth.m_22135_();
    }

    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0.0F; }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    /** getAttribute: null when the entity lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    // ---- equipment ------------------------------------------------------------------------

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- effects --------------------------------------------------------------------------

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }

    /** removeEffect: whether it was there. */
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    public boolean addEffect(MobEffectInstance instance) { return m_147207_(instance, null); }

    /** addEffect(instance, source): posts MobEffectEvent.Applicable; DENY adds nothing. */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        // Unlike Forge, where ALLOW forces the effect in and the game's own immunity checks apply
        // on DEFAULT, this stub treats ALLOW as DEFAULT, checks nothing else, and posts no
        // MobEffectEvent.Added.
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) {
            return false;
        }
        MobEffectInstance present = activeEffects.get(instance.m_19544_());
        if (present == null) {
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return present.update(instance);
    }

    // ---- damage and death -----------------------------------------------------------------

    /** Damage as the game deals it: LivingAttackEvent, LivingHurtEvent, LivingDamageEvent; death at 0 health. */
    public boolean hurt(DamageSource source, float amount) {
        // The game also lets armor, enchantments and absorption reduce the amount, skips repeated
        // hits while the invulnerability time set below runs, and tries a totem before dying; this
        // stub does none of these.
        if (m_213877_() || m_21224_() || level() == null || level().f_46443_) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) {
            return false;
        }
        if (source.m_7639_() instanceof Player player) {
            lastHurtByPlayer = player;
        }
        f_20917_ = 10;
        f_20916_ = f_20917_;
        f_19802_ = 20;
        health = Math.max(0.0F, health - damage.getAmount());
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    private Level level() { return m_9236_(); }

    /** Totem of undying use: posts LivingUseTotemEvent with the held stack; if not cancelled it is used up and saves the entity. */
    public boolean useTotem(DamageSource source, InteractionHand hand) {
        // The game only accepts a totem of undying and also grants regeneration, absorption and
        // fire resistance, whereas this stub takes any non-empty stack and only clears the
        // effects.
        ItemStack totem = getItemInHand(hand);
        if (totem.m_41619_() || MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source, totem, hand))) {
            return false;
        }
        totem.shrink(1);
        health = 1.0F;
        activeEffects.clear();
        return true;
    }

    /** A fall: posts LivingFallEvent; unless cancelled, deals (distance - 3) * multiplier fall damage. */
    public boolean causeFallDamage(float distance, float multiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        f_19789_ = 0.0F;
        // The game also subtracts the jump boost level plus one from the distance; this stub does
        // not, so a 5-block fall at multiplier 1 deals 2 damage whatever the effects.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && hurt(new DamageSource("fall"), damage);
    }

    /** Knockback: posts LivingKnockBackEvent; unless cancelled, pushes the entity away from ratioX/ratioZ. */
    public void knockback(double strength, double ratioX, double ratioZ) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, ratioX, ratioZ);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        double applied = event.getStrength() * (1.0 - (resistance == null ? 0.0 : resistance.m_22135_()));
        double length = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
        if (applied <= 0.0 || length == 0.0) {
            return;
        }
        // The game halves and keeps the current motion and only raises the vertical speed when on
        // the ground; this stub replaces the motion outright with a fixed upward 0.4.
        m_20256_(new net.minecraft.world.phys.Vec3(-event.getRatioX() / length * applied, 0.4, -event.getRatioZ() / length * applied));
    }

    @Override public void kill() { hurt(new DamageSource("genericKill"), Float.MAX_VALUE); }

    /** die: posts LivingDeathEvent; unless cancelled the entity is dead and drops its loot. */
    public void die(DamageSource source) {
        if (m_213877_() || dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        if (!level().f_46443_) {
            dropAllDeathLoot(source);
        }
    }

    public boolean isDeadFlag() { return dead; }

    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathDrops()) {
            drops.add(createDeathDrop(stack));
        }
        // The looting level is always 0 here, while Forge passes the killer's looting level.
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayer != null);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : event.getDrops()) {
                level().m_7967_(drop);
            }
        }
    }

    protected ItemEntity createDeathDrop(ItemStack stack) {
        ItemEntity drop = new ItemEntity(level(), m_20185_(), m_20186_(), m_20189_(), stack);
        drop.m_32060_();
        return drop;
    }

    /** What dying drops: one stack per item entry of the entity's loot table. */
    protected List<ItemStack> deathDrops() {
        MinecraftServer server = m_20194_();
        List<ItemStack> stacks = new ArrayList<>();
        if (server != null) {
            collectLootTable(server, m_5743_(), stacks, 0);
        }
        return stacks;
    }

    /** getLootTable */
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }

    /**
     * The game evaluates loot tables with rolls, weights, conditions and functions; this stub
     * reads the JSON itself, adds one single item per item entry, follows nested tables only eight
     * levels deep, and drops nothing for a missing or unreadable file.
     */
    private static void collectLootTable(MinecraftServer server, ResourceLocation table, List<ItemStack> stacks, int depth) {
        if (depth > 8) {
            return;
        }
        ResourceLocation file = new ResourceLocation(table.m_135827_(), "loot_tables/" + table.m_135815_() + ".json");
        Optional<Resource> resource = server.m_177941_().m_213713_(file);
        if (resource.isEmpty()) {
            return;
        }
        try (Reader reader = resource.get().m_215508_()) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonObject() && root.getAsJsonObject().has("pools")) {
                for (JsonElement pool : root.getAsJsonObject().getAsJsonArray("pools")) {
                    if (pool.isJsonObject() && pool.getAsJsonObject().has("entries")) {
                        collectEntries(server, pool.getAsJsonObject().getAsJsonArray("entries"), stacks, depth);
                    }
                }
            }
        } catch (Exception ignored) {
            // An unreadable table drops nothing.
        }
    }

    private static void collectEntries(MinecraftServer server, Iterable<JsonElement> entries, List<ItemStack> stacks, int depth) {
        for (JsonElement element : entries) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject entry = element.getAsJsonObject();
            String type = entry.has("type") ? entry.get("type").getAsString() : "";
            String name = entry.has("name") ? entry.get("name").getAsString() : "";
            if (type.endsWith(":item") || type.equals("item")) {
                ResourceLocation id = ResourceLocation.m_135820_(name);
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                if (item != null && item != Items.f_41852_) {
                    stacks.add(new ItemStack(item));
                }
            } else if (type.endsWith(":loot_table")) {
                ResourceLocation nested = ResourceLocation.m_135820_(name);
                if (nested != null) {
                    collectLootTable(server, nested, stacks, depth + 1);
                }
            }
            if (entry.has("children") && entry.get("children").isJsonArray()) {
                collectEntries(server, entry.getAsJsonArray("children"), stacks, depth);
            }
        }
    }

    // ---- ticking --------------------------------------------------------------------------

    @Override public void tick() {
        super.tick();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        activeEffects.values().removeIf(instance -> !instance.tick());
        if (m_21224_()) {
            f_20919_++;
            if (f_20919_ >= 20 && !(this instanceof Player) && !m_213877_()) {
                m_142467_(RemovalReason.KILLED);
            }
        }
    }

    // ---- saving ---------------------------------------------------------------------------

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.putShort("HurtTime", (short) f_20916_);
        tag.putShort("DeathTime", (short) f_20919_);
        ListTag attributeList = new ListTag();
        attributes.forEach((attribute, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", String.valueOf(Attributes.nameOf(attribute)));
            entry.m_128347_("Base", instance.getBaseValue());
            attributeList.add(entry);
        });
        tag.m_128365_("Attributes", attributeList);
        ListTag effects = new ListTag();
        activeEffects.values().forEach(instance -> effects.add(instance.save(new CompoundTag())));
        if (!effects.isEmpty()) {
            tag.m_128365_("ActiveEffects", effects);
        }
        ListTag hands = new ListTag();
        hands.add(equipment.get(EquipmentSlot.MAINHAND).m_41739_(new CompoundTag()));
        hands.add(equipment.get(EquipmentSlot.OFFHAND).m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        ListTag armor = new ListTag();
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            armor.add(equipment.get(slot).m_41739_(new CompoundTag()));
        }
        tag.m_128365_("ArmorItems", armor);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        ListTag attributeList = tag.m_128437_("Attributes", 10);
        for (int index = 0; index < attributeList.size(); index++) {
            CompoundTag entry = attributeList.m_128728_(index);
            AttributeInstance instance = m_21051_(Attributes.byName(entry.m_128461_("Name")));
            if (instance != null) {
                instance.m_22100_(entry.m_128459_("Base"));
            }
        }
        activeEffects.clear();
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int index = 0; index < effects.size(); index++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.m_128728_(index));
            if (instance != null) {
                activeEffects.put(instance.m_19544_(), instance);
            }
        }
        ListTag hands = tag.m_128437_("HandItems", 10);
        if (hands.size() == 2) {
            equipment.put(EquipmentSlot.MAINHAND, ItemStack.m_41712_(hands.m_128728_(0)));
            equipment.put(EquipmentSlot.OFFHAND, ItemStack.m_41712_(hands.m_128728_(1)));
        }
        ListTag armor = tag.m_128437_("ArmorItems", 10);
        if (armor.size() == 4) {
            List<EquipmentSlot> slots = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
            for (int index = 0; index < 4; index++) {
                equipment.put(slots.get(index), ItemStack.m_41712_(armor.m_128728_(index)));
            }
        }
        f_20916_ = tag.getShort("HurtTime");
        f_20919_ = tag.getShort("DeathTime");
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }
}
