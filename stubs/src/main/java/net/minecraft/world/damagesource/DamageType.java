// Stand-in for Minecraft: a kind of damage, by id.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only an id; Minecraft's record holds message id, scaling, exhaustion and effects.
 */
public record DamageType(ResourceLocation id) {
    public static DamageType of(String path) { return new DamageType(new ResourceLocation(path)); }
}
