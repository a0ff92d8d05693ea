// Stand-in for Minecraft: collision queries against blocks, colliding entities and the world border.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    WorldBorder m_6857_();

    List<VoxelShape> m_183134_(@Nullable Entity entity, AABB box);

    /** Block collision boxes (absolute) that touch the box. */
    default List<AABB> blockCollisions(AABB box) {
        List<AABB> result = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_ - 1, box.f_82289_ - 1, box.f_82290_ - 1),
                BlockPos.m_274561_(box.f_82291_ + 1, box.f_82292_ + 1, box.f_82293_ + 1))) {
            for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).toAabbs()) {
                if (part.intersects(box.m_82400_(1.0E-7))) result.add(part);
            }
        }
        return result;
    }

    default boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (AABB part : blockCollisions(box)) if (part.intersects(box)) return false;
        for (VoxelShape shape : m_183134_(entity, box)) for (AABB part : shape.toAabbs()) if (part.intersects(box)) return false;
        // The border is checked even for a null entity; Minecraft then skips it and returns true.
        return m_6857_().m_61935_(box);
    }
}
