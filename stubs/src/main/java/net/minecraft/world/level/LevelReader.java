// Stand-in for Minecraft: what can be read of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends CollisionGetter {
    boolean m_46805_(BlockPos pos);

    boolean m_5776_();
}
