// Stand-in for Minecraft: walking navigation (floor needed, steps of at most one block).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * Minecraft's ground navigation moves an air target down to the floor, or a solid one up; this
 * stub doesn't.
 */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected BlockPos startNode() {
        BlockPos start = super.startNode();
        for (int i = 0; i < 4 && !solid(start.m_7495_()) && !water(start); i++) start = start.m_7495_();
        return start;
    }

    @Override
    protected BlockPos nextNode(BlockPos prev, BlockPos sample) {
        if (sample.m_123341_() == prev.m_123341_() && sample.m_123343_() == prev.m_123343_()) return prev;
        for (int dy : new int[] {0, 1, -1}) {
            BlockPos node = new BlockPos(sample.m_123341_(), prev.m_123342_() + dy, sample.m_123343_());
            if (usable(node)) return node;
        }
        return null;
    }

    @Override
    protected boolean supports(BlockPos pos, BlockPathTypes type) {
        return solid(pos.m_7495_()) || type == BlockPathTypes.WATER && canFloat;
    }

    @Override
    protected boolean moves3D(BlockPos pos) { return false; }
}
