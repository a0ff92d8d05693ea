// Stand-in for Minecraft: block and entity changes to a level.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker);

    boolean m_7967_(Entity entity);
}
