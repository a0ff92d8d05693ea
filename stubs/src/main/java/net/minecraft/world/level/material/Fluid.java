// Stand-in for Minecraft: a fluid type (empty, water or lava).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public class Fluid {
    private final ResourceLocation id;
    private final FluidState source;

    Fluid(String id) {
        this.id = new ResourceLocation(id);
        this.source = new FluidState(this);
    }

    // The source state: the only fluid state here, as flowing fluids are not modelled.
    public FluidState defaultFluidState() { return source; }

    @Override
    public String toString() { return id.toString(); }
}
