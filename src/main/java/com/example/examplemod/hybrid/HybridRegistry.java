/*
 * Registers an entity type and a spawn egg for each kind in HybridRoster.ENABLED through Forge
 * deferred registers, and records both in maps keyed by kind. The static initializer fills the
 * maps. register must be called with the mod event bus for the deferred entries to be created.
 */
package com.example.examplemod.hybrid;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HybridRegistry {
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister
            .create(ForgeRegistries.ENTITY_TYPES, "crossbread");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister
            .create(ForgeRegistries.ITEMS, "crossbread");
    /**
     * The EnumMaps hold entries only for enabled kinds, so lookups for any other kind return null.
     */
    public static final Map<HybridKind, RegistryObject<EntityType<HybridEntity>>> ENTITIES = new EnumMap<>(HybridKind.class);
    public static final Map<HybridKind, RegistryObject<Item>> EGGS = new EnumMap<>(HybridKind.class);

    static {
        // Runs during class initialization, which calling register also triggers, so the maps are
        // full before the registers are attached to the bus.
        for (HybridKind kind : HybridRoster.ENABLED) {
            // The supplier runs later, at registration, and captures kind so each factory builds
            // entities of its own kind. The hitbox uses the kind's unscaled width and height.
            RegistryObject<EntityType<HybridEntity>> type = TYPES.register(kind.id, () -> EntityType.Builder
                    .<HybridEntity>m_20704_((entityType, level) -> new HybridEntity(entityType, level, kind), MobCategory.CREATURE)
                    .m_20699_(kind.width, kind.height).m_20702_(10).m_20717_(1)
                    .m_20712_("crossbread:" + kind.id));
            ENTITIES.put(kind, type);
            // Egg ids take the form <id>_spawn_egg. The egg receives the RegistryObject rather
            // than the built type, and flying kinds get a different primary color.
            EGGS.put(kind, ITEMS.register(kind.id + "_spawn_egg", () -> new ForgeSpawnEggItem(type,
                    kind.flying() ? 0xE5AF32 : 0x8C6243, 0xDED4B7, new Item.Properties())));
        }
    }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        ITEMS.register(bus);
    }

    private HybridRegistry() {}
}
