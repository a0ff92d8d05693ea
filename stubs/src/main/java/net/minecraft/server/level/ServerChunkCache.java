// Stand-in for Minecraft: the chunk source; saving it writes the level's saved data.
package net.minecraft.server.level;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    /**
     * The flush flag is ignored and only saved data is written; Minecraft also saves chunks.
     */
    public void m_8419_(boolean flush) { level.m_8895_().m_78151_(); }
}
