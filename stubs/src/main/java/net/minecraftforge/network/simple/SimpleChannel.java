// Stand-in for Forge's SimpleChannel: indexed messages over one in-process connection between the
// client (Minecraft's local player) and that player's ServerPlayer. Each message is really encoded
// into a FriendlyByteBuf and decoded from those bytes before its handler runs.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.Logger;

public class SimpleChannel {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Handler<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                              Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Handler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Handler<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** Ids travel as one unsigned byte; a later registration with the same id or class replaces the earlier one. */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        Handler<M> handler = new Handler<>(index & 0xff, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(handler.index(), handler);
        byType.put(messageType, handler);
    }

    /** Client to server: handled with the local player's ServerPlayer as the sender. */
    public <M> void sendToServer(M message) {
        Handler<M> handler = handlerFor(message, NetworkDirection.PLAY_TO_SERVER);
        // Forge sends through the client's connection to whatever server it is on, but here the
        // receiving side must be the local player's ServerPlayer in the same process, and it
        // throws when there is none.
        ServerPlayer sender = Minecraft.m_91087_().localServerPlayer();
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + message.getClass().getName() + " to the server: not connected");
        }
        deliver(handler, message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to client: handled by the client when the receiver is the local player; dropped otherwise. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Handler<M> handler = handlerFor(message, target.getDirection());
        for (ServerPlayer receiver : target.receivers()) {
            // Forge writes the packet to each receiver's connection, but here only the local
            // player's client handles it. For other receivers the message is only encoded and then
            // released, so encoder failures still show.
            if (receiver != null && receiver == Minecraft.m_91087_().localServerPlayer()) {
                deliver(handler, message, target.getDirection(), null);
            } else {
                encode(handler, message).release();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Handler<M> handlerFor(M message, NetworkDirection direction) {
        // Forge compares versions once, against the remote side's version during the connection
        // handshake, but here each send checks the channel's own version against both predicates
        // and throws on refusal.
        if (!clientAcceptedVersions.test(protocolVersion) || !serverAcceptedVersions.test(protocolVersion)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + protocolVersion);
        }
        Handler<M> handler = (Handler<M>) byType.get(message.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        if (handler.direction().isPresent() && handler.direction().get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " on channel " + name
                + " is registered for " + handler.direction().get() + ", not " + direction);
        }
        return handler;
    }

    private static <M> FriendlyByteBuf encode(Handler<M> handler, M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(handler.index());
        handler.encoder().accept(message, buf);
        return buf;
    }

    private <M> void deliver(Handler<M> sent, M message, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = encode(sent, message);
        try {
            int index = buf.readByte() & 0xff;
            Handler<?> handler = byIndex.get(index);
            if (handler == null) {
                LOGGER.error("Received message with unknown index {} on channel {}", index, name);
                return;
            }
            receive(handler, buf, direction, sender);
        } finally {
            buf.release();
        }
    }

    private static <M> void receive(Handler<M> handler, FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        M decoded = handler.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        handler.consumer().accept(decoded, () -> context);
    }

    // ---- readable, for the game's part and tests ----

    /** The registered message classes, in registration order. */
    public List<Class<?>> messageTypes() {
        // Neither this method nor protocolVersion() is part of Forge's SimpleChannel.
        return new ArrayList<>(byType.keySet());
    }

    public String protocolVersion() {
        return protocolVersion;
    }
}
