// Stand-in for Minecraft: why a mob is being spawned.
package net.minecraft.world.entity;

/**
 * Only some of Minecraft's reasons; SPAWNER and BUCKET are absent.
 */
public enum MobSpawnType { NATURAL, BREEDING, SPAWN_EGG, COMMAND, EVENT }
