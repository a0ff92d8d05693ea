// Stand-in for Minecraft: keeps a mob afloat by jumping in deep water or lava.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    /**
     * Minecraft tests water height against the mob's fluid jump threshold.
     */
    @Override
    public boolean m_8036_() { return mob.m_20069_() && deepWater() || mob.m_20077_(); }

    // The fluid reaches above half the mob's height.
    private boolean deepWater() {
        BlockPos middle = BlockPos.m_274561_(mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_());
        return !mob.m_9236_().m_8055_(middle).m_60819_().m_76178_();
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (mob.m_217043_().nextFloat() < 0.8F) mob.getJumpControl().jump();
    }
}
