// Stand-in for Minecraft: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignored;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob, true);
        this.ignored = ignored;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || !validTarget(attacker)) return false;
        for (Class<?> type : ignored) if (type.isInstance(attacker)) return false;
        return true;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(mob.getLastHurtByMob());
        timestamp = mob.getLastHurtByMobTimestamp();
        // Minecraft keeps this target for 300 unseen ticks; this stub keeps TargetGoal's 60.
        super.m_8056_();
    }
}
