// Stand-in for Minecraft: a mount whose rider can make it jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void m_7199_(int strength);

    void m_7888_(int strength);

    void m_8012_();

    boolean m_7132_();

    int m_245614_();
}
