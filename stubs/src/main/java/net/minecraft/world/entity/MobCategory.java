// Stand-in for Minecraft: spawn categories.
package net.minecraft.world.entity;

/**
 * Fewer than Minecraft, which also has AXOLOTLS and WATER_AMBIENT.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
