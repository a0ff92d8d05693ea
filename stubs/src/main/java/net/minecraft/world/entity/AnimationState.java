// Stand-in for Minecraft: whether an entity animation is playing and since which tick.
package net.minecraft.world.entity;

public class AnimationState {
    private int startTick = Integer.MIN_VALUE;

    public boolean m_216984_() { return startTick != Integer.MIN_VALUE; }

    public void start(int tick) { startTick = tick; }

    public void stop() { startTick = Integer.MIN_VALUE; }
}
