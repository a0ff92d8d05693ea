// Stand-in for Minecraft: navigation that walks on land and swims freely in water.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * Minecraft's stable spots here need only non-air below; this stub keeps usable.
 */
public class AmphibiousPathNavigation extends GroundPathNavigation {
    public AmphibiousPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected BlockPos nextNode(BlockPos prev, BlockPos sample) {
        return water(sample) && usable(sample) ? sample : super.nextNode(prev, sample);
    }

    @Override
    protected boolean supports(BlockPos pos, BlockPathTypes type) {
        return type == BlockPathTypes.WATER || solid(pos.m_7495_());
    }

    @Override
    protected boolean moves3D(BlockPos pos) { return water(pos); }
}
