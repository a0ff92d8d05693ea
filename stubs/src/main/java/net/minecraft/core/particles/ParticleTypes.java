// Stand-in for Minecraft: the vanilla particle types the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123780_ = new SimpleParticleType(new ResourceLocation("falling_honey"));
    public static final SimpleParticleType f_175833_ = new SimpleParticleType(new ResourceLocation("spore_blossom_air"));

    private ParticleTypes() {
    }
}
