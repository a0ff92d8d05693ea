/*
 * Sets up the client-to-server channel for rider attacks. The client sends an empty AttackRequest,
 * and the server forwards it to the HybridEntity returned by the sender's m_20202_.
 */
package com.example.examplemod.hybrid;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class HybridNetwork {
    private static final String VERSION = "1";

    /**
     * Client and server must both report exactly version "1"; any other value on either side is
     * refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("crossbread", "hybrid_controls"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * Carries no data, so the encoder writes nothing and the decoder just creates a new instance.
     */
    public record AttackRequest() {}

    public static void register() {
        // Message id 0 must stay unique on this channel if more message types are added.
        CHANNEL.messageBuilder(AttackRequest.class, 0, NetworkDirection.PLAY_TO_SERVER)
            .encoder((message, buffer) -> {})
            .decoder(buffer -> new AttackRequest())
            .consumerMainThread((message, context) -> {
                // The sender can be null; then, as when m_20202_ is not a HybridEntity, nothing is
                // forwarded.
                ServerPlayer player = context.get().getSender();
                if (player != null && player.m_20202_() instanceof HybridEntity hybrid) {
                    hybrid.requestRiderAttack(player);
                }
                // The packet is marked handled in every case, including when no hybrid received
                // the request.
                context.get().setPacketHandled(true);
            })
            .add();
    }

    private HybridNetwork() {}
}
