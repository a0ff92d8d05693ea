// Stand-in for Minecraft: checks for where a rider can be put down.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.phys.AABB;

public final class DismountHelper {
    public static boolean m_38439_(double floorHeight) { return !Double.isInfinite(floorHeight) && floorHeight < 1.0; }

    public static boolean m_38456_(CollisionGetter level, LivingEntity passenger, AABB box) {
        return level.m_45756_(passenger, box);
    }

    private DismountHelper() {}
}
