// Stand-in for Minecraft: a goal registered in a selector with its priority.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal m_26015_() { return goal; }

    public int getPriority() { return priority; }

    public boolean isRunning() { return running; }

    /**
     * Minecraft skips start or stop when unchanged.
     */
    void start() {
        running = true;
        goal.m_8056_();
    }

    void stop() {
        running = false;
        goal.m_8041_();
    }
}
