// Stand-in for Minecraft: how an item is shown (ground, frame, GUI, head).
package net.minecraft.world.item;

/**
 * Only five of Minecraft's display contexts.
 */
public enum ItemDisplayContext {
    NONE, HEAD, GUI, GROUND, FIXED
}
