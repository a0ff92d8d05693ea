/*
 * Collects the mod's items in a deferred register for the "crossbread" namespace; register hooks
 * that register onto a mod event bus, and Forge then builds each item from its supplier during
 * registry setup.
 */
package com.example.examplemod.items;

import com.example.examplemod.entity.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "crossbread");

    /**
     * The lambda defers building the egg until registration; the two hex values are the egg's
     * background and highlight colours.
     */
    public static final RegistryObject<Item> LITTLE_FIRE_SPAWN_EGG = ITEMS.register("little_fire_egg",
            () -> new ForgeSpawnEggItem(ModEntities.LITTLE_FIRE, 0xd57e36, 0x1d0d00, new Item.Properties()));
    /**
     * Must be given the mod event bus before registry events fire, or the items are never
     * registered.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
