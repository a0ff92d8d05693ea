/*
 * Binds a client key, C by default, that asks the server for a mount attack. The nested
 * Registration class registers ATTACK on the mod bus. tick handles the key's presses at the end of
 * each client tick and sends one AttackRequest per press while the player rides a HybridEntity
 * whose kind is defensive.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread", value = Dist.CLIENT)
public final class HybridControls {
    public static final KeyMapping ATTACK = new KeyMapping(
            "key.crossbread.mount_attack", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C, "key.categories.crossbread");

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft client = Minecraft.m_91087_();
        // The loop drains every queued press so none carry into a later tick; a press made while
        // f_91080_ is set, with no player, when m_5833_ is true or on a non-defensive mount is
        // consumed without sending anything.
        while (ATTACK.m_90859_()) {
            if (client.f_91080_ == null && client.f_91074_ != null && !client.f_91074_.m_5833_()
                    && client.f_91074_.m_20202_() instanceof HybridEntity hybrid && hybrid.getKind().defensive()) {
                HybridNetwork.CHANNEL.sendToServer(new HybridNetwork.AttackRequest());
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "crossbread", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) { event.register(ATTACK); }
    }

    private HybridControls() {
    }
}
