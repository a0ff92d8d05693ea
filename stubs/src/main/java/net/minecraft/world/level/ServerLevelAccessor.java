// Stand-in for Minecraft: a server-side level accessor (what finalizeSpawn takes).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
