// Stand-in for Minecraft: read access to blocks, ray clips and floor heights.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @Nullable BlockEntity m_7702_(BlockPos pos);

    BlockHitResult m_45547_(ClipContext context);

    /** Height of a standable floor in the block at pos, relative to its bottom; -infinity when there is none. */
    default double m_45573_(BlockPos pos) {
        double here = top(pos);
        if (here > 0.0) return here;
        double below = top(pos.m_7495_());
        return below >= 1.0 ? below - 1.0 : Double.NEGATIVE_INFINITY;
    }

    private double top(BlockPos pos) {
        var bounds = m_8055_(pos).m_60812_(this, pos).bounds();
        return bounds == null ? 0.0 : bounds.f_82292_;
    }
}
