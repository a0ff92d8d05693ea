/*
 * Entry point for the crossbread mod. The constructor registers the hybrid registries on the mod
 * event bus, then the network, then the COMMON config spec. On the client only, ClientEvents
 * listens on the mod bus, and when entity renderers are registered it binds HybridRenderer to
 * every entity type in HybridRegistry.ENTITIES.
 */
package com.example.examplemod;

import com.example.examplemod.hybrid.HybridAbilityConfig;
import com.example.examplemod.hybrid.HybridNetwork;
import com.example.examplemod.hybrid.HybridRegistry;
import com.example.examplemod.hybrid.HybridRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The class Forge starts. ModItems is not registered: its egg points at the legacy prototype. */
@Mod("crossbread")
public class ExampleMod {
    public ExampleMod() {
        HybridRegistry.register(FMLJavaModLoadingContext.get().getModEventBus());
        HybridNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HybridAbilityConfig.SPEC);
    }

    @Mod.EventBusSubscriber(modid = "crossbread", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientEvents {
        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each entry is resolved with get() inside the event, and all hybrid kinds share one
            // renderer constructor, so a new entry in ENTITIES gets a renderer with no change
            // here.
            HybridRegistry.ENTITIES.values().forEach(type -> event.registerEntityRenderer(type.get(), HybridRenderer::new));
        }

        /**
         * Holds only static handlers, so no instance is ever made.
         */
        private ClientEvents() {}
    }
}
