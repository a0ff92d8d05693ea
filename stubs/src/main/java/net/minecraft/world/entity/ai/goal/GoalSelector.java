// Stand-in for Minecraft: runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public void m_25363_(Goal goal) { m_262460_(g -> g == goal); }

    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (!filter.test(wrapped.m_26015_())) continue;
            if (wrapped.isRunning()) stop(wrapped);
            goals.remove(wrapped);
        }
    }

    public Set<WrappedGoal> m_148105_() { return goals; }

    public Stream<WrappedGoal> getRunningGoals() { return goals.stream().filter(WrappedGoal::isRunning); }

    public void tick() {
        // Selection runs on every other call in this stub, whereas in Minecraft the mob itself
        // alternates full ticks with running-goals-only ticks.
        boolean full = ticks++ % 2 == 0;
        // Minecraft checks whether goals can continue only on full ticks.
        for (WrappedGoal wrapped : List.copyOf(goals))
            if (wrapped.isRunning() && !wrapped.m_26015_().m_8045_()) stop(wrapped);
        if (full) {
            // This stub sorts by priority, whereas Minecraft tries goals in insertion order and
            // leaves priority to the replace check.
            List<WrappedGoal> byPriority = goals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList();
            for (WrappedGoal wrapped : byPriority)
                if (!wrapped.isRunning() && goals.contains(wrapped) && flagsFree(wrapped) && wrapped.m_26015_().m_8036_()) start(wrapped);
        }
        for (WrappedGoal wrapped : List.copyOf(goals))
            if (wrapped.isRunning() && (full || wrapped.m_26015_().m_183429_())) wrapped.m_26015_().m_8037_();
    }

    // A flag is free when unused or held by an interruptable goal with a larger priority number.
    private boolean flagsFree(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.m_26015_().getFlags()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null && (holder.getPriority() <= wrapped.getPriority() || !holder.m_26015_().isInterruptable())) return false;
        }
        return true;
    }

    private void start(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.m_26015_().getFlags()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null) stop(holder);
            locks.put(flag, wrapped);
        }
        wrapped.start();
    }

    private void stop(WrappedGoal wrapped) {
        locks.values().removeIf(holder -> holder == wrapped);
        wrapped.stop();
    }
}
