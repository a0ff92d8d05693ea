// Stand-in for Minecraft: runs a hurt or burning mob to a random spot, away from its attacker.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private Vec3 wanted;
    private boolean running;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Freezing does not cause panic in this stub, and it skips Minecraft's step of sending a
        // burning mob toward nearby water first.
        if (attacker == null && !mob.m_6060_()) return false;
        wanted = RandomStrollGoal.spot(mob, 5, 4, true, mob.m_21573_()::isStableDestination,
                pos -> attacker == null ? 0 : Vec3.m_82539_(pos).m_82557_(attacker.m_20182_()));
        return wanted != null;
    }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
        running = true;
    }

    @Override
    public void m_8041_() { running = false; }

    public boolean isRunning() { return running; }
}
