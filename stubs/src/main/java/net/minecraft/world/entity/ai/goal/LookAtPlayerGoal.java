// Stand-in for Minecraft: now and then looks at the nearest entity of a kind for a few seconds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.distance = distance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().nextFloat() >= 0.02F) return false;
        lookAt = mob.m_5448_() != null ? mob.m_5448_() : nearest(lookAtType);
        return lookAt != null;
    }

    private <T extends LivingEntity> T nearest(Class<T> type) {
        // This stub checks only range and whether the entity is alive, whereas Minecraft's search
        // also requires line of sight and skips spectators.
        return mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(distance),
                        entity -> entity != mob && entity.m_6084_() && mob.m_20280_(entity) <= distance * distance)
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
    }

    @Override
    public boolean m_8045_() { return lookAt.m_6084_() && mob.m_20280_(lookAt) <= distance * distance && lookTime > 0; }

    @Override
    public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        mob.m_21563_().setLookAt(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
        lookTime--;
    }
}
