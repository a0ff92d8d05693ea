// Stand-in for Minecraft: marker type for registries.
package net.minecraft.core;

public interface Registry<T> {
}
