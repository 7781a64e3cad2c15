// Stand-in for Minecraft's Player (1.20.1)
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    /** experienceLevel */
    public int f_36078_;
    /** totalExperience */
    public int f_36079_;
    /** experienceProgress (0 to 1 within the level) */
    public float f_36080_;
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none is open) */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        m_20084_(gameProfile.getId());
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** onUpdateAbilities: the abilities changed and must reach the client. */
    public void m_6885_() {
    }

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /**
     * Fixed here; Minecraft's player eye height changes with pose, lower when crouching or
     * swimming.
     */
    @Override public float getEyeHeight() { return 1.62F; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.m_8020_(inventorySlot(slot));
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(inventorySlot(slot), stack);
    }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> Inventory.OFFHAND_SLOT;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    /** Drops a stack the player let go of: posts ItemTossEvent, and the item enters the level unless cancelled. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = createDrop(stack, includeThrowerName);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) {
            return null;
        }
        m_9236_().m_7967_(item);
        return item;
    }

    protected ItemEntity createDrop(ItemStack stack, boolean includeThrowerName) {
        // The item gets no motion here; Minecraft's player throws a dropped item forward with a
        // little random spread.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + getEyeHeight() - 0.3, m_20189_(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) {
            item.setThrower(m_20148_());
        }
        return item;
    }

    /** A dying player drops the whole inventory. */
    @Override protected List<ItemStack> deathDrops() {
        // Ignores the keepInventory rule and curse of vanishing, which Minecraft's player checks
        // before dropping its inventory on death.
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                stacks.add(inventory.m_8020_(slot));
            }
        }
        inventory.clearContent();
        return stacks;
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Minecraft's player also writes score, ender chest contents and more, none of which is
        // saved here.
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        foodData.addSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = Math.max(0, Math.min(8, tag.m_128451_("SelectedItemSlot")));
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
