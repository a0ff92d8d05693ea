// Stand-in for Minecraft: a tamed animal targets whatever its owner last attacked.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal animal;
    private LivingEntity victim;
    private int timestamp, pending;

    public OwnerHurtTargetGoal(TamableAnimal animal) {
        super(animal, false);
        this.animal = animal;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = animal.m_269323_();
        if (!animal.m_21824_() || animal.m_21827_() || owner == null) return false;
        victim = owner.getLastHurtMob();
        pending = owner.getLastHurtMobTimestamp();
        return pending != timestamp && validTarget(victim) && animal.wantsToAttack(victim, owner);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(victim);
        timestamp = pending;
        super.m_8056_();
    }
}
