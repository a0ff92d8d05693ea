// Stand-in for Minecraft: now and then flies the mob to a free air spot above dry ground.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }

    @Override
    protected Vec3 getPosition() {
        return spot(mob, 10, 7, false, pos -> !fluid(mob, pos) && mob.m_21573_().isStableDestination(pos) && overGround(pos),
                mob::getWalkTargetValue);
    }

    // Some block with collision lies at most eight blocks below, with no fluid on the way down.
    private boolean overGround(BlockPos pos) {
        for (int i = 1; i <= 8; i++) {
            BlockPos below = pos.m_6630_(-i);
            if (fluid(mob, below)) return false;
            if (!mob.m_9236_().m_8055_(below).m_60812_(mob.m_9236_(), below).m_83281_()) return true;
        }
        return false;
    }
}
