// Stand-in for Minecraft: the local difficulty at a place (grows with the level's age).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;

    /**
     * Uses game time only; Minecraft's also weighs the difficulty setting, chunk time and moon
     * phase.
     */
    public DifficultyInstance(long gameTime) { this.effective = Math.min(1.5F, 0.75F + gameTime / 1440000.0F); }

    public float getEffectiveDifficulty() { return effective; }
}
