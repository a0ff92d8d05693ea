// Stand-in for Minecraft: a level: blocks in a map (air elsewhere), entities, time, weather, rules, clips.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64, MAX_Y = 320;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public final boolean f_46443_;
    protected final ServerLevelData levelData = new ServerLevelData();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final GameRules rules = new GameRules();
    private final WorldBorder border = new WorldBorder();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private int skyDarken;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    // ---- time, weather, rules
    public long m_46467_() { return levelData.m_6793_(); }
    public long getDayTime() { return levelData.m_6792_(); }
    public boolean m_46462_() { return skyDarken >= 4; }
    public boolean m_46471_() { return levelData.isRaining(); }
    public GameRules m_46469_() { return rules; }
    public LevelData m_6106_() { return levelData; }
    public RandomSource random() { return random; }
    public DamageSources damageSources() { return damageSources; }
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public WorldBorder m_6857_() { return border; }
    @Override public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46467_()); }

    /** Darkness from the sun's height (day time 0 is sunrise, 6000 noon, 18000 midnight); night from about 12200 to 23800. */
    public void m_46465_() {
        // Rain scales light by 0.8 and thunder is ignored; Minecraft dims by up to 5/16 each for
        // rain and thunder.
        double sun = Math.sin((getDayTime() % 24000L) / 24000.0 * 2 * Math.PI);
        double light = Math.max(0, Math.min(1, sun * 3 + 0.8)) * (m_46471_() ? 0.8 : 1.0);
        skyDarken = (int) ((1.0 - light) * 11.0);
    }

    // ---- blocks
    @Override public boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y; }

    /**
     * Outside the build height this gives plain air; Minecraft gives void air.
     */
    @Override public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlock(BlockPos pos, Block block) { return m_7731_(pos, block.m_49966_(), 3); }

    /** Places a state; a block entity is made for a new block that has one and dropped with the old block. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only height is checked and flags are ignored; Minecraft also bounds x and z and runs
        // neighbour updates.
        if (!m_46805_(pos)) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity entity = state.m_60734_().newBlockEntity(key, state);
            if (entity != null) blockEntities.put(key, entity);
        }
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, fluidBlock(m_8055_(pos)), 3);
    }

    /**
     * Water or lava becomes a source block; Minecraft keeps a flowing fluid's level.
     */
    private static BlockState fluidBlock(BlockState state) {
        if (state.m_60819_().isWater()) return Blocks.f_49990_.m_49966_();
        if (state.m_60819_().isLava()) return Blocks.f_49991_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    @Override public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        // Blocks holding fluid are refused here; Minecraft breaks them and leaves the fluid.
        if (state.isAir() || !state.m_60819_().m_76178_()) return false;
        // Drops one of the block's item; Minecraft rolls the block's loot table.
        if (drop && !f_46443_ && !state.m_60734_().asItem().equals(net.minecraft.world.item.Items.AIR)) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    new ItemStack(state.m_60734_().asItem())));
        }
        return m_7731_(pos, fluidBlock(state), 3);
    }

    public boolean m_7966_(Player player, BlockPos pos) {
        // Only the border is checked; Minecraft's server level also refuses spawn-protected
        // positions.
        return border.m_61935_(AABB.ofBlock(pos));
    }

    /** Walks the ray voxel by voxel and returns where it first enters a collision box (and a fluid, when asked). */
    @Override public BlockHitResult m_45547_(ClipContext context) {
        // Uses collision shapes even for OUTLINE and always reports face UP; Minecraft uses the
        // asked shape and the face crossed.
        Vec3 from = context.getFrom(), to = context.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double stepX = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), stepY = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy),
                stepZ = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double nextX = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x) * stepX;
        double nextY = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y) * stepY;
        double nextZ = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z) * stepZ;
        while (true) {
            BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
            if (nextX > 1 && nextY > 1 && nextZ > 1) break;
            if (nextX <= nextY && nextX <= nextZ) { x += sx; nextX += stepX; }
            else if (nextY <= nextZ) { y += sy; nextY += stepY; }
            else { z += sz; nextZ += stepZ; }
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.m_274446_(to));
    }

    @Nullable private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = state.m_60812_(this, pos);
        // Both SOURCE_ONLY and ANY stop at any fluid, as a full block; Minecraft's SOURCE_ONLY
        // skips flowing fluid.
        boolean fluidStops = context.fluid() != ClipContext.Fluid.NONE && !state.m_60819_().m_76178_();
        List<AABB> boxes = new ArrayList<>(shape.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).toAabbs());
        if (fluidStops) boxes.add(AABB.ofBlock(pos));
        Vec3 nearest = null;
        for (AABB box : boxes) {
            var point = box.clip(from, to);
            if (point.isPresent() && (nearest == null || point.get().m_82557_(from) < nearest.m_82557_(from))) nearest = point.get();
        }
        return nearest == null ? null : new BlockHitResult(nearest, Direction.UP, pos, false);
    }

    // ---- entities
    public Collection<Entity> allEntities() { return Collections.unmodifiableCollection(entities.values()); }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    @Override public List<VoxelShape> m_183134_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> result = new ArrayList<>();
        for (Entity other : entities.values()) {
            if (other != entity && other.canBeCollidedWith() && other.m_20191_().intersects(box)
                    && (entity == null || !entity.m_20365_(other))) {
                result.add(net.minecraft.world.phys.shapes.Shapes.m_83064_(other.m_20191_()));
            }
        }
        return result;
    }

    @Override public List<Player> players() {
        return entities.values().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    @Nullable public Player getPlayerByUUID(@Nullable UUID id) {
        return id != null && entities.get(id) instanceof Player player ? player : null;
    }

    @Nullable public Entity entityByUuid(UUID id) { return entities.get(id); }

    /** Adds an entity unless its id is taken or a join handler cancels it. */
    @Override public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entity.m_9236_() != this || entities.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Called by an entity that is removed. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_20148_(), entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public void m_7605_(Entity entity, byte event) {
        // Runs the handler on this level; Minecraft's server sends the event to clients instead.
        entity.handleEntityEvent(event);
    }

    /** One game tick: time moves on, then every entity that is not riding ticks with its passengers. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.m_213877_() && !entity.m_20159_()) tickWithPassengers(entity);
        }
    }

    private void tickWithPassengers(Entity entity) {
        entity.tick();
        ridePassengers(entity);
    }

    private void ridePassengers(Entity vehicle) {
        for (Entity passenger : new ArrayList<>(vehicle.m_20197_())) {
            if (passenger.m_213877_() || passenger.m_20202_() != vehicle) continue;
            passenger.rideTick();
            ridePassengers(passenger);
        }
    }

    protected void advanceTime() {
        levelData.m_6253_(levelData.m_6793_() + 1);
        if (rules.m_46207_(GameRules.RULE_DAYLIGHT)) levelData.m_6247_(levelData.m_6792_() + 1);
        m_46465_();
    }

    /** Blows up: the Detonate event may change the blocks, then they are destroyed and nearby entities hurt. */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        boolean breaks = interaction != ExplosionInteraction.NONE && (interaction != ExplosionInteraction.MOB
                || rules.m_46207_(GameRules.f_46132_));
        Explosion explosion = new Explosion(this, source, x, y, z, radius, breaks);
        List<Entity> hit = explosion.affectedEntities();
        // Only Detonate is posted; Minecraft first posts ExplosionEvent.Start, which can cancel
        // the blast.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit));
        for (BlockPos pos : new ArrayList<>(explosion.getToBlow())) m_46953_(pos, false, source);
        for (Entity entity : hit) {
            double distance = entity.m_20182_().m_82554_(explosion.getPosition());
            // Damage falls off linearly, without exposure or knockback; Minecraft uses d = (1 −
            // distance/2r) × exposure, dealing (d² + d)/2 × 7 × 2r + 1.
            if (distance < radius * 2) entity.m_6469_(damageSources.explosion(source), (float) ((1 - distance / (radius * 2)) * 7 * radius));
        }
        return explosion;
    }

    public ServerLevelData levelData() { return levelData; }

    public MinecraftServer m_7654_() { return null; }
}
