// Stand-in for Minecraft: the world border, a square around the origin.
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double size = 59999968.0;
    private double centerX, centerZ;

    public void setSize(double size) { this.size = size; }

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    public boolean m_61935_(AABB box) {
        double half = size / 2;
        return box.f_82291_ > centerX - half && box.f_82288_ < centerX + half
                && box.f_82293_ > centerZ - half && box.f_82290_ < centerZ + half;
    }
}
