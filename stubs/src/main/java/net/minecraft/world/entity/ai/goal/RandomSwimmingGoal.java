// Stand-in for Minecraft: now and then swims the mob to a random water spot.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) { super(mob, speedModifier, interval); }

    @Override
    protected Vec3 getPosition() {
        return spot(mob, 10, 7, false, pos -> fluid(mob, pos) && mob.m_21573_().isStableDestination(pos), mob::getWalkTargetValue);
    }
}
