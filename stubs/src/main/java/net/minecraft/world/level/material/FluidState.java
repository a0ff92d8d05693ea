// Stand-in for Minecraft: the fluid held in a block (a source of its type, or empty).
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid getType() { return type; }
    public boolean m_76178_() { return type == Fluids.EMPTY; }
    public boolean isWater() { return type == Fluids.WATER; }
    public boolean isLava() { return type == Fluids.LAVA; }
}
