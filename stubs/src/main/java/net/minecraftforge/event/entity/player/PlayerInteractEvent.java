// Stand-in for Forge's PlayerInteractEvent: a player's right-click on an entity or a block, with the hand used.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    private static BlockPos blockOf(Entity entity) {
        return new BlockPos((int) Math.floor(entity.m_20185_()), (int) Math.floor(entity.m_20186_()),
            (int) Math.floor(entity.m_20189_()));
    }

    /** The stack in the hand used; empty if none. */
    public ItemStack getItemStack() {
        return hand == InteractionHand.OFF_HAND ? getEntity().m_21206_() : getEntity().m_21205_();
    }

    public BlockPos getPos() {
        return pos;
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    /** What the interaction returns when the event is cancelled (PASS unless a listener sets it). */
    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    /** Right-click on an entity at a point of it (localPos is relative to the entity's position); posted first. */
    @Cancelable
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, Vec3 localPos) {
            super(player, hand, blockOf(target));
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** Right-click on an entity; posted after EntityInteractSpecific when that was not cancelled. */
    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand, blockOf(target));
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** Right-click on a block. */
    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) {
            super(player, hand, pos);
        }
    }
}
