// Stand-in for Minecraft: kinds of path nodes with their default pathfinding malus.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    /**
     * DAMAGE_FIRE is -1 here; Minecraft gives it 16.
     */
    BLOCKED(-1), OPEN(0), WALKABLE(0), WATER(8), WATER_BORDER(8), LAVA(-1), DANGER_FIRE(8), DAMAGE_FIRE(-1), FENCE(-1);

    private final float malus;

    BlockPathTypes(float malus) { this.malus = malus; }

    // Negative means a node of this type is never used.
    public float getMalus() { return malus; }
}
