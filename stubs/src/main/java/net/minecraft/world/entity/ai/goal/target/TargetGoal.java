// Stand-in for Minecraft: base of goals that pick the mob's attack target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    // The target stays while valid, within follow range and (if mustSee) seen within the last 60 ticks.
    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (!validTarget(target) || mob.m_20280_(target) > mob.followRange() * mob.followRange()) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        return true;
    }

    @Override
    public void m_8056_() { unseenTicks = 0; }

    @Override
    public void m_8041_() { mob.m_6710_(null); }

    protected boolean validTarget(LivingEntity target) {
        return target != null && target != mob && target.m_6084_() && !target.m_5833_() && !mob.m_7307_(target);
    }
}
