/*
 * Lets a hybrid steer nearby bees toward flowers. attract stores a hint for each chosen bee in a
 * map keyed first by level and then by bee UUID, and the Goal from goal(bee) reads that hint,
 * moves the bee there and removes the hint when it stops. activeHints prunes expired or unusable
 * entries and runs before reads and writes, while leave and unload drop entries as bees or levels
 * go away. A hint expires 100 units of the level's m_46467_ clock after it is created.
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

// Short-lived flower targets for nearby bees, kept per level and keyed by bee UUID.
public final class HybridBeeHints {
    private record Hint(BlockPos flower, long expires) {}

    /**
     * Weak keys let an unloaded level's map be collected even if unload is never called; the inner
     * map holds at most one hint per bee, and a later attract overwrites an earlier hint.
     */
    private static final Map<ServerLevel, Map<UUID, Hint>> HINTS = new WeakHashMap<>();

    /**
     * Drops hints whose expiry has passed, or whose UUID no longer resolves through m_8791_ to an
     * available Bee, then returns how many remain; a level with no map yields 0.
     */
    static int activeHints(ServerLevel l) {
        Map<UUID, Hint> map = HINTS.get(l);
        if (map == null) return 0;
        map.entrySet().removeIf(e -> e.getValue().expires <= l.m_46467_()
                || !(l.m_8791_(e.getKey()) instanceof Bee bee && available(bee)));
        return map.size();
    }

    /**
     * Looks at available bees inside the dancer's box grown by 10.0 and gives each at most one
     * hint. The hint goes to the first flower in list order whose m_7494_ position yields a path
     * for which m_77403_ holds; flowers sorts its list nearest first. The loop stops after BEE_CAP
     * bees receive hints in this call, and hints stored earlier do not count toward the cap.
     */
    public static void attract(HybridEntity dancer, List<BlockPos> flowers) {
        if (flowers.isEmpty() || !(dancer.m_9236_() instanceof ServerLevel level)) return;
        activeHints(level);
        int added = 0;
        for (Bee bee : level.m_6443_(Bee.class, dancer.m_20191_().m_82400_(10.0), HybridBeeHints::available)) {
            if (added >= HybridAbilityConfig.BEE_CAP.get()) break;
            for (BlockPos flower : flowers) {
                Path path = bee.m_21573_().m_7864_(flower.m_7494_(), 0);
                if (path != null && path.m_77403_()) {
                    HINTS.computeIfAbsent(level, l -> new HashMap<>()).put(bee.m_20148_(), new Hint(flower, level.m_46467_() + 100L));
                    added++;
                    break;
                }
            }
        }
    }

    /**
     * Every condition must hold for a bee to use a hint: a set of entity flags, no m_5448_ target,
     * f_20916_ at 0 and two level checks. valid re-checks them while the goal runs.
     */
    private static boolean available(Bee bee) {
        return bee.m_6084_() && !bee.m_21525_() && !bee.m_21660_() && !bee.m_27857_() && !bee.m_27856_()
                && !bee.m_27593_() && bee.m_5448_() == null && bee.f_20916_ == 0 && !bee.m_20069_()
                && !bee.m_20159_() && !bee.m_20160_() && !bee.m_9236_().m_46462_() && !bee.m_9236_().m_46471_();
    }

    /**
     * Builds a per-bee Goal holding MOVE and LOOK. m_8036_ succeeds only when the bee is
     * available, m_26571_ holds and the bee has an unexpired hint whose flower still matches
     * BlockTags.f_13041_; m_8045_ repeats those hint checks. m_8056_ aims 1.2 above the flower
     * block's corner, offset by 0.5 on x and z, with 0.7 as the last argument, and m_8037_ turns
     * the bee toward the flower.
     */
    public static Goal goal(Bee bee) {
        return new Goal() {
            private Hint hint;

            {
                m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            }

            @Override
            public boolean m_8036_() {
                if (!(bee.m_9236_() instanceof ServerLevel level)) return false;
                activeHints(level);
                if (!available(bee) || !bee.m_21573_().m_26571_()) return false;
                Map<UUID, Hint> map = HINTS.get(level);
                hint = map == null ? null : map.get(bee.m_20148_());
                return valid();
            }

            private boolean valid() {
                return hint != null && available(bee) && bee.m_9236_().m_46467_() < hint.expires
                        && bee.m_9236_().m_46805_(hint.flower) && bee.m_9236_().m_8055_(hint.flower).m_204336_(BlockTags.f_13041_);
            }

            @Override
            public boolean m_8045_() {
                return valid();
            }

            @Override
            public void m_8056_() {
                bee.m_21573_().m_26519_(hint.flower.m_123341_() + 0.5, hint.flower.m_123342_() + 1.2, hint.flower.m_123343_() + 0.5, 0.7);
            }

            @Override
            public void m_8037_() {
                bee.m_21563_().m_24964_(Vec3.m_82512_(hint.flower));
            }

            @Override
            public void m_8041_() {
                bee.m_21573_().m_26573_();
                if (bee.m_9236_() instanceof ServerLevel level) {
                    Map<UUID, Hint> map = HINTS.get(level);
                    // Two-argument remove deletes the entry only while it still equals this goal's
                    // hint, so a different hint that attract stored for the same bee survives.
                    if (map != null) map.remove(bee.m_20148_(), hint);
                }
                hint = null;
            }
        };
    }

    /**
     * Removes the bee's hint whatever it holds; it does nothing when the bee is not in a
     * ServerLevel or the level has no map.
     */
    public static void leave(Bee bee) {
        if (bee.m_9236_() instanceof ServerLevel l) {
            Map<UUID, Hint> map = HINTS.get(l);
            if (map != null) {
                map.remove(bee.m_20148_());
            }
        }
    }

    public static void unload(ServerLevel level) {
        HINTS.remove(level);
    }

    private HybridBeeHints() {}
}
