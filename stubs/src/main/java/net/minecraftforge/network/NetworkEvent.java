// Stand-in for Forge: holder of the packet handling context.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    public static final class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        /** One process and one thread: the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Forge hands the work to the game's main thread instead, so it may run later.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private NetworkEvent() {}
}
