// Stand-in for Minecraft: a fixed block position for a brain memory.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;

    public BlockPosTracker(BlockPos pos) { this.pos = pos; }

    @Override
    public Vec3 currentPosition() { return Vec3.m_82512_(pos); }

    @Override
    public BlockPos currentBlockPosition() { return pos; }

    @Override
    public boolean isVisibleBy(LivingEntity viewer) { return true; }
}
