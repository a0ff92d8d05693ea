// Stand-in for Minecraft: a tamed animal targets whoever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal animal;
    private LivingEntity attacker;
    private int timestamp, pending;

    public OwnerHurtByTargetGoal(TamableAnimal animal) {
        super(animal, false);
        this.animal = animal;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = animal.m_269323_();
        if (!animal.m_21824_() || animal.m_21827_() || owner == null) return false;
        attacker = owner.getLastHurtByMob();
        pending = owner.getLastHurtByMobTimestamp();
        return pending != timestamp && validTarget(attacker) && animal.wantsToAttack(attacker, owner);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(attacker);
        timestamp = pending;
        super.m_8056_();
    }
}
