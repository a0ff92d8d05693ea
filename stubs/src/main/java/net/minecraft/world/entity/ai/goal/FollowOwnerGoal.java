// Stand-in for Minecraft: a tamed animal follows its owner and teleports beside it when far behind.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.Vec3;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal animal;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private final boolean canFly;
    private LivingEntity owner;
    private int recalc;

    public FollowOwnerGoal(TamableAnimal animal, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity candidate = animal.m_269323_();
        // Only sitting blocks the start in this stub, whereas Minecraft also keeps a leashed or
        // riding animal from following.
        if (candidate == null || candidate.m_5833_() || animal.m_21827_()
                || animal.m_20280_(candidate) < startDistance * startDistance) return false;
        owner = candidate;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // The owner-alive check is extra in this stub, since Minecraft stops only on finished
        // navigation, inability to move or nearness.
        return !animal.m_21573_().m_26571_() && !animal.m_21827_() && owner.m_6084_()
                && animal.m_20280_(owner) > stopDistance * stopDistance;
    }

    /**
     * Minecraft also lifts the water pathfinding penalty while following and restores it on stop,
     * which this stub does not do.
     */
    @Override
    public void m_8056_() { recalc = 0; }

    @Override
    public void m_8041_() {
        owner = null;
        animal.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        animal.m_21563_().m_24960_(owner, 10, animal.m_8132_());
        if (--recalc > 0) return;
        recalc = 10;
        if (animal.m_20280_(owner) >= 144) teleportToOwner();
        else animal.m_21573_().m_5624_(owner, speedModifier);
    }

    // Up to ten tries at a free spot two or three blocks beside the owner (standing on ground unless it flies).
    private void teleportToOwner() {
        RandomSource random = animal.m_217043_();
        BlockPos base = owner.m_20183_();
        for (int i = 0; i < 10; i++) {
            int dx = random.m_188503_(7) - 3, dz = random.m_188503_(7) - 3;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            BlockPos pos = base.m_7918_(dx, random.m_188503_(3) - 1, dz);
            if (RandomStrollGoal.fluid(animal, pos) || !animal.m_21573_().isStableDestination(pos)) continue;
            if (!canFly && animal.m_9236_().m_8055_(pos.m_7495_()).m_60812_(animal.m_9236_(), pos.m_7495_()).m_83281_()) continue;
            Vec3 to = Vec3.m_82539_(pos);
            if (!animal.m_9236_().m_45756_(animal, animal.m_20191_().m_82383_(to.m_82546_(animal.m_20182_())))) continue;
            animal.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, animal.m_146908_(), animal.m_146909_());
            animal.m_21573_().m_26573_();
            return;
        }
    }
}
