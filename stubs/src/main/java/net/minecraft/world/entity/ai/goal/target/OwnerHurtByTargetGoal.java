// Stand-in for Minecraft: a tamed animal targets whoever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal animal;
    private LivingEntity target;
    private int timestamp, pending;

    public OwnerHurtByTargetGoal(TamableAnimal animal) {
        super(animal, false);
        this.animal = animal;
    }

    /** The mob the owner remembers: here the one that last hurt it. */
    protected LivingEntity remembered(LivingEntity owner) { return owner.getLastHurtByMob(); }

    protected int rememberedAt(LivingEntity owner) { return owner.getLastHurtByMobTimestamp(); }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = animal.m_269323_();
        if (!animal.m_21824_() || animal.m_21827_() || owner == null) return false;
        target = remembered(owner);
        pending = rememberedAt(owner);
        return pending != timestamp && validTarget(target) && animal.wantsToAttack(target, owner);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        timestamp = pending;
        super.m_8056_();
    }
}
