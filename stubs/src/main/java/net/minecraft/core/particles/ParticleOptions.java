// Stand-in for Minecraft: what a particle effect to show is.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
