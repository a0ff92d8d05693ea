// Stand-in for Minecraft: flying navigation (any free node, no floor needed).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    // The plain world has no doors, so these only record the setting.
    public void m_26440_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public void m_26443_(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    @Override
    protected BlockPos nextNode(BlockPos prev, BlockPos sample) { return usable(sample) ? sample : null; }

    @Override
    protected boolean supports(BlockPos pos, BlockPathTypes type) { return true; }

    @Override
    protected boolean moves3D(BlockPos pos) { return true; }
}
