/*
 * Listens on the mod event bus for the "crossbread" mod for EntityAttributeCreationEvent, but the
 * handler body is empty, so it adds nothing.
 */
package com.example.examplemod.events;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEvents {

    @SubscribeEvent
    public static void entityAttributeEvent(EntityAttributeCreationEvent event) {
    }
}
