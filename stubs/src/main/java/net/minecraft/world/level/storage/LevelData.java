// Stand-in for Minecraft: read access to a level's clock.
package net.minecraft.world.level.storage;

public interface LevelData {
    long m_6793_();

    long m_6792_();

    boolean isRaining();
}
