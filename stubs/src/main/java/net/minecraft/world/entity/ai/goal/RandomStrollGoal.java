// Stand-in for Minecraft: now and then walks the mob to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final int interval;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // canUse is asked every other tick, so half the interval gives about one start per interval ticks.
        if (mob.m_20160_() || mob.m_217043_().m_188503_(Math.max(1, interval / 2)) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_() && !mob.m_20160_(); }

    @Override
    public void m_8056_() { mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier); }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Nullable
    protected Vec3 getPosition() { return spot(mob, 10, 7, true, mob.m_21573_()::isStableDestination, mob::getWalkTargetValue); }

    // The best scored of ten random blocks around the mob that pass the filter; with column set, each try
    // takes the highest passing block of its column.
    @Nullable
    static Vec3 spot(PathfinderMob mob, int horizontal, int vertical, boolean column, Predicate<BlockPos> filter,
            ToDoubleFunction<BlockPos> score) {
        RandomSource random = mob.m_217043_();
        BlockPos base = mob.m_20183_(), best = null;
        double bestScore = 0;
        for (int i = 0; i < 10; i++) {
            int dx = random.m_188503_(2 * horizontal + 1) - horizontal, dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            BlockPos pos = null;
            if (column) {
                for (int dy = vertical; dy >= -vertical && pos == null; dy--)
                    if (filter.test(base.m_7918_(dx, dy, dz))) pos = base.m_7918_(dx, dy, dz);
            } else {
                BlockPos candidate = base.m_7918_(dx, random.m_188503_(2 * vertical + 1) - vertical, dz);
                if (filter.test(candidate)) pos = candidate;
            }
            if (pos == null) continue;
            double value = score.applyAsDouble(pos);
            if (best == null || value > bestScore) {
                best = pos;
                bestScore = value;
            }
        }
        return best == null ? null : Vec3.m_82539_(best);
    }

    static boolean fluid(PathfinderMob mob, BlockPos pos) { return !mob.m_9236_().m_8055_(pos).m_60819_().m_76178_(); }
}
