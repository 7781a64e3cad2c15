// Stand-in for Minecraft's Entity (1.20.1)
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /** fallDistance */
    public float f_19789_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** removalReason (null while the entity is in the world) */
    private Entity.RemovalReason f_146795_;
    /** levelCallback: tells the level when the entity is removed */
    private EntityInLevelCallback f_146801_ = EntityInLevelCallback.f_156799_;
    private Component customName;
    private CompoundTag persistentData;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        // Unlike Forge's Entity constructor, posts no EntityConstructing event and gathers no
        // capabilities.
        this.type = type;
        this.level = level;
    }

    // ---- identity -------------------------------------------------------------------------

    /** getId: the runtime id. */
    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    // ---- names ----------------------------------------------------------------------------

    /** getName: the custom name, or the type's name. */
    public Component m_7755_() {
        return customName != null ? customName : type.getDescription();
    }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    /** setCustomName (null clears it) */
    public void m_6593_(Component name) { this.customName = name; }

    public Component getCustomName() { return customName; }

    public boolean hasCustomName() { return customName != null; }

    // ---- position and movement ------------------------------------------------------------

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /**
     * Clamps pitch to -90..90 here; Minecraft's setXRot stores the value as given and only rejects
     * non-finite ones.
     */
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        // Only stores the coordinates; Minecraft's setPos also updates the cached block and chunk
        // position and the bounding box, and tells the level's entity sections of the move.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        m_6034_(x, y, z);
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public float getBbWidth() { return type.getWidth(); }

    /** getBbHeight */
    public float m_20206_() { return type.getHeight(); }

    public float getEyeHeight() { return m_20206_() * 0.85F; }

    /** getBoundingBox: width by height, centred on x and z, standing on y. */
    public AABB m_20191_() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }

    /** getLookAngle: the unit vector the entity looks along (yaw 0 = +z, yaw -90 = +x, pitch 90 = down). */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20238_(other.position()); }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 point) {
        double dx = x - point.f_82479_;
        double dy = y - point.f_82480_;
        double dz = z - point.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state ----------------------------------------------------------------------------

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /** clearFire */
    public void m_20095_() { remainingFireTicks = 0; }

    /** setTicksFrozen */
    public void m_146917_(int ticks) { ticksFrozen = ticks; }

    /** setAirSupply */
    public void m_20301_(int air) { airSupply = air; }

    public int getAirSupply() { return airSupply; }

    /** getMaxAirSupply */
    public int m_6062_() { return 300; }

    /** Forge's persistent data: kept in the entity's saved data under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Forge: drops the entity's capabilities (it is going away). */
    public void invalidateCaps() {
    }

    // ---- riding ---------------------------------------------------------------------------

    public boolean startRiding(Entity vehicle) {
        // Refuses while already riding; Minecraft dismounts first instead, and also refuses a
        // vehicle that is carried by this entity, or that canAddPassenger, canRide or Forge's
        // mount event turns down.
        if (vehicle == this || this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.m_8127_();
        }
    }

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    // ---- removal --------------------------------------------------------------------------

    public enum RemovalReason {
        /**
         * Only two reasons here; Minecraft also has UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER and
         * CHANGED_DIMENSION.
         */
        KILLED, DISCARDED
    }

    /** discard */
    public void m_146870_() { m_142467_(RemovalReason.DISCARDED); }

    /** remove(reason) */
    public void m_142467_(Entity.RemovalReason reason) { setRemoved(reason); }

    protected void setRemoved(Entity.RemovalReason reason) {
        if (f_146795_ == null) {
            f_146795_ = reason;
        }
        // Passengers stay mounted here; Minecraft's setRemoved also makes each passenger stop
        // riding.
        m_8127_();
        for (PartEntity<?> part : getPartsOrEmpty()) {
            part.m_142467_(reason);
        }
        EntityInLevelCallback callback = f_146801_;
        f_146801_ = EntityInLevelCallback.f_156799_;
        callback.m_142472_(reason);
    }

    /** isRemoved */
    public boolean m_213877_() { return f_146795_ != null; }

    public void setLevelCallback(EntityInLevelCallback callback) { this.f_146801_ = callback; }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    /** kill: removes the entity (living entities die instead). */
    public void kill() { m_142467_(RemovalReason.KILLED); }

    // ---- multipart (Forge) ----------------------------------------------------------------

    public boolean isMultipartEntity() { return false; }

    public PartEntity<?>[] getParts() { return null; }

    private PartEntity<?>[] getPartsOrEmpty() {
        PartEntity<?>[] parts = isMultipartEntity() ? getParts() : null;
        return parts == null ? new PartEntity<?>[0] : parts;
    }

    // ---- ticking --------------------------------------------------------------------------

    /** One game tick: ages the entity and counts down its timers. */
    public void tick() {
        // Only ages the entity and counts down timers; Minecraft's Entity.tick also burns the
        // entity, handles lava and portals and checks for falling out of the world.
        f_19797_++;
        if (f_19802_ > 0) {
            f_19802_--;
        }
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    // ---- saving ---------------------------------------------------------------------------

    /** save: writes "id" plus the entity's data; false (nothing written) when removed or not savable. */
    public boolean m_20086_(CompoundTag tag) {
        if (m_213877_() || !type.canSerialize() || vehicle != null) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) {
            return false;
        }
        tag.m_128359_("id", id.toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes fewer keys than Minecraft, which also saves OnGround, Invulnerable,
        // PortalCooldown, Silent, NoGravity, Glowing, Tags and Forge's ForgeCaps.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.valueOf(deltaMovement.f_82479_));
        motion.add(DoubleTag.valueOf(deltaMovement.f_82480_));
        motion.add(DoubleTag.valueOf(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) airSupply);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.m_128365_("UUID", NbtUtils.m_129226_(uuid));
        if (customName != null) {
            tag.m_128359_("CustomName", Component.Serializer.toJson(customName));
        }
        if (persistentData != null && !persistentData.isEmpty()) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        if (!passengers.isEmpty()) {
            ListTag riders = new ListTag();
            for (Entity passenger : passengers) {
                CompoundTag riderTag = new CompoundTag();
                passenger.vehicle = null;
                if (passenger.m_20086_(riderTag)) {
                    riders.add(riderTag);
                }
                passenger.vehicle = this;
            }
            tag.m_128365_("Passengers", riders);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            m_6034_(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) {
            // Motion is kept as stored; Minecraft's load sets any component larger than 10 to
            // zero.
            deltaMovement = new Vec3(number(motion, 0), number(motion, 1), number(motion, 2));
        }
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            setYRot((float) number(rotation, 0));
            setXRot((float) number(rotation, 1));
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.m_128441_("Air")) {
            airSupply = tag.getShort("Air");
        }
        ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        customName = tag.m_128425_("CustomName", 8) ? Component.Serializer.fromJson(tag.m_128461_("CustomName")) : null;
        persistentData = tag.m_128425_("ForgeData", 10) ? tag.m_128469_("ForgeData").m_6426_() : null;
        readAdditionalSaveData(tag);
    }

    private static double number(ListTag list, int index) {
        return list.get(index) instanceof net.minecraft.nbt.NumericTag numeric ? numeric.getAsDouble() : 0.0;
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override public String toString() {
        // Minecraft's toString also names the level and rounds coordinates to two decimals.
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
