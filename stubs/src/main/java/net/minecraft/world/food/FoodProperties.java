// Stand-in for Minecraft: what eating an item gives.
package net.minecraft.world.food;

/**
 * Holds no saturation or effects, which Minecraft's food carries.
 */
public record FoodProperties(int nutrition, boolean meat) {
    public boolean m_38746_() { return meat; }
}
