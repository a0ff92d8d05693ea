// Stand-in for Minecraft: a mob that gets angry for a while.
package net.minecraft.world.entity;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void m_7870_(int ticks);

    default boolean m_21660_() { return getRemainingPersistentAngerTime() > 0; }
}
