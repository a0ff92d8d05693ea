// Stand-in for Minecraft: random strolls that never end in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier, 120); }

    @Override
    protected Vec3 getPosition() {
        // In water, Minecraft's land search reaches 15 blocks.
        return spot(mob, 10, 7, true, pos -> !fluid(mob, pos) && mob.m_21573_().isStableDestination(pos), mob::getWalkTargetValue);
    }
}
