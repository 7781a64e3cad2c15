// Stand-in for Forge's NetworkEvent: holds the Context handed to a SimpleChannel message handler.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

import com.mojang.logging.LogUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.slf4j.Logger;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Where a message came from: its direction and, for client-to-server messages, the sending player. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The sending player for client-to-server messages; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs the work on the receiving side: the server at once, the client on its main thread after the input it
         * is handling. As on the game's task queue, a failure does not reach the caller: it is logged and completes
         * the returned future exceptionally.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Runnable task = () -> {
                try {
                    work.run();
                    done.complete(null);
                } catch (Throwable t) {
                    LOGGER.error("Error executing enqueued network work ({})", direction, t);
                    done.completeExceptionally(t);
                }
            };
            if (direction == NetworkDirection.PLAY_TO_CLIENT) {
                Minecraft.m_91087_().execute(task);
            } else {
                task.run();
            }
            return done;
        }

        /** The stand-in's channel does not read the flag back. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
