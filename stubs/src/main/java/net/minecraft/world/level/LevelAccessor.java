// Stand-in for Minecraft: the level as handed to events and spawn code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.storage.LevelData;

public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    LevelData m_6106_();

    DifficultyInstance m_6436_(BlockPos pos);

    MinecraftServer m_7654_();
}
