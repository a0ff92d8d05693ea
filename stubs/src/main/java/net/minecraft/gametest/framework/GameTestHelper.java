// Stand-in for Minecraft: what a game test body gets: its level, positions relative to the test's origin, spawning, scheduling, asserts.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private record Task(long tick, Runnable action) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Runnable> everyTick = new ArrayList<>();
    private long tick;
    private boolean done;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }
    /**
     * Only adds the origin, whereas Minecraft's absolutePos also turns the offset by the test
     * structure's rotation.
     */
    public BlockPos m_177449_(BlockPos relative) { return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_()); }
    public Vec3 m_177227_(Vec3 relative) { return relative.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_()); }
    public BlockState m_177232_(BlockPos relative) { return level.m_8055_(m_177449_(relative)); }
    public void m_177107_(int x, int y, int z, Block block) { m_177112_(x, y, z, block.m_49966_()); }
    public void m_177112_(int x, int y, int z, BlockState state) { level.m_7731_(m_177449_(new BlockPos(x, y, z)), state, 3); }

    public <E extends Entity> E m_177173_(EntityType<E> type, Vec3 relative) {
        E entity = type.m_20615_(level);
        if (entity == null) throw new GameTestAssertException("Cannot spawn " + type);
        Vec3 at = m_177227_(relative);
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    public <E extends Entity> E m_177163_(EntityType<E> type, float x, float y, float z) { return m_177173_(type, new Vec3(x, y, z)); }
    public <E extends Entity> E m_177168_(EntityType<E> type, int x, int y, int z) { return m_177173_(type, new Vec3(x + 0.5, y, z + 0.5)); }

    /**
     * The anonymous player overrides nothing, while Minecraft's mock player reports creative mode
     * and never spectator.
     */
    public Player m_177368_() { return new Player(level) {}; }

    public ServerPlayer m_246554_() {
        ServerPlayer player = new ServerPlayer(level, "test-mock-player");
        Vec3 at = m_177227_(Vec3.f_82478_);
        player.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        level.m_7967_(player);
        return player;
    }

    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_177127_(long tick, Runnable action) { tasks.add(new Task(tick, action)); }
    public void m_177306_(long delay, Runnable action) { tasks.add(new Task(this.tick + delay, action)); }
    public void m_177423_(Runnable action) { everyTick.add(action); }
    public void m_177412_() { done = true; }

    public void m_177361_(Runnable condition) {
        everyTick.add(() -> {
            try {
                condition.run();
                done = true;
            } catch (GameTestAssertException notYet) {
                // checked again next tick
            }
        });
    }

    public boolean isDone() { return done; }

    /** Runs the level one tick, then what is due. */
    public void tick() {
        level.tick();
        tick++;
        new ArrayList<>(everyTick).forEach(Runnable::run);
        for (Task task : new ArrayList<>(tasks)) {
            if (task.tick() <= tick) {
                tasks.remove(task);
                task.action().run();
            }
        }
    }
}
