// Stand-in for Minecraft: the server level a host creates and ticks; its saved data lives in the server's save folder.
package net.minecraft.server.level;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** A level over the server's save folder; saved data written by an earlier level there is read back. */
    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        this.storage = new DimensionDataStorage(server.saveFolder().resolve("data"));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(this));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage m_8895_() { return storage; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    @Nullable public Entity m_8791_(UUID id) { return entityByUuid(id); }

    /** No client watches this level, so no particle reaches anyone. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** One server tick: the level tick event around the clock advance and the entity ticks. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        advanceTime();
        tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }

    /** Saves the level's data and unloads it. */
    public void close() {
        storage.m_78151_();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(this));
    }
}
