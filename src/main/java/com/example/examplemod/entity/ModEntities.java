/*
 * Declares LITTLE_FIRE, a RegistryObject that looks up the crossbread:little_fire id in the entity
 * type registry; it only yields a value if some registration supplies that id.
 */
package com.example.examplemod.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /** The legacy prototype: a reference to crossbread:little_fire that nothing registers. */
    public static final RegistryObject<EntityType<Mob>> LITTLE_FIRE = RegistryObject.create(
            new ResourceLocation("crossbread", "little_fire"), ForgeRegistries.ENTITY_TYPES);
}
