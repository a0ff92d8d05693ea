// Stand-in for Forge: indexed message channel; a packet sent to the server is handled at once.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of 0..255: " + index);
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** Encodes, decodes and handles the message at once, as the local player's server side. */
    public <M> void sendToServer(M message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) throw new IllegalStateException("Not connected: no player");
        // Forge compares channel versions once, in the login handshake, and refuses the connection
        // there; this stub tests both predicates against its own version on every send.
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get()))
            throw new IllegalStateException("Channel version refused: " + name);
        int index = indexOf(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(index);
        encode(messages.get(index), message, buffer);
        handle(messages.get(buffer.readByte() & 0xFF), buffer, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
    }

    private int indexOf(Class<?> type) {
        return messages.entrySet().stream().filter(e -> e.getValue().type == type).mapToInt(Map.Entry::getKey)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered message " + type + " on " + name));
    }

    private static <M> void encode(Message<M> message, Object value, FriendlyByteBuf buffer) {
        message.encoder.accept(message.type.cast(value), buffer);
    }

    private static <M> void handle(Message<M> message, FriendlyByteBuf buffer, NetworkEvent.Context context) {
        if (message.direction != context.getDirection())
            throw new IllegalStateException("Message " + message.type + " does not go " + context.getDirection());
        message.consumer.accept(message.decoder.apply(buffer), () -> context);
        context.setPacketHandled(true);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread; here that is at once. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        /** Registering an index again replaces the earlier message. */
        public void add() {
            channel.messages.put(index, new Message<>(type, direction, encoder, decoder, consumer));
        }
    }
}
