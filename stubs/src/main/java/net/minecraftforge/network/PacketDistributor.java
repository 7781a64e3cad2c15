// Stand-in for Forge's PacketDistributor: picks the receivers of a server-to-client message.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER is defined here, while Forge also offers ALL, SERVER, TRACKING_ENTITY and other
 * distributors.
 */
public class PacketDistributor<T> {
    /** One player, given by the supplier. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
        new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, supplier -> List.of(supplier.get()));

    private final NetworkDirection direction;
    private final Function<Supplier<T>, List<ServerPlayer>> receivers;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, List<ServerPlayer>> receivers) {
        this.direction = direction;
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> receivers.apply(input));
    }

    public static final class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<List<ServerPlayer>> receivers;

        private PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> receivers) {
            this.direction = direction;
            this.receivers = receivers;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The receiving players, resolved now. */
        public List<ServerPlayer> receivers() {
            return receivers.get();
        }
    }
}
