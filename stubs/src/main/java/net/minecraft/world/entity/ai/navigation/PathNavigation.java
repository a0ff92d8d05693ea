// Stand-in for Minecraft: straight-line path navigation (no A*) that steers the move control.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private BlockPos goal;
    protected boolean canFloat;
    private Path path;
    private double speedModifier;
    private Vec3 targetPoint;
    private int ticks, checkTick;
    private Vec3 checkPos;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // Nodes sampled about one per block along the line from the mob to the target, up to the first unusable one.
    @Nullable
    public Path m_7864_(BlockPos target, int accuracy) {
        if (target == null || level.m_5776_()) return null;
        if (mob.m_20182_().m_82554_(Vec3.m_82539_(target)) > mob.followRange() + 16) return null;
        goal = target;
        BlockPos start = startNode();
        List<BlockPos> nodes = new ArrayList<>(List.of(start));
        int dx = target.m_123341_() - start.m_123341_(), dy = target.m_123342_() - start.m_123342_(), dz = target.m_123343_() - start.m_123343_();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        BlockPos prev = start;
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / steps;
            BlockPos sample = start.m_7918_((int) Math.round(dx * f), (int) Math.round(dy * f), (int) Math.round(dz * f));
            BlockPos next = nextNode(prev, sample);
            if (next == null) break;
            if (!next.equals(prev)) nodes.add(next);
            prev = next;
        }
        return new Path(nodes, target, Math.sqrt(prev.distSqr(target)) <= accuracy + 1);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) { return m_7864_(entity.m_20183_(), accuracy); }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return follow(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed, new Vec3(x, y, z));
    }

    public boolean m_5624_(Entity entity, double speed) { return follow(createPath(entity, 1), speed, entity.m_20182_()); }

    public boolean moveTo(@Nullable Path newPath, double speed) { return follow(newPath, speed, null); }

    private boolean follow(@Nullable Path newPath, double speed, @Nullable Vec3 point) {
        if (newPath == null || newPath.nodeCount() == 0) {
            m_26573_();
            return false;
        }
        if (m_26571_()) {
            checkTick = ticks;
            checkPos = mob.m_20182_();
        }
        // The first node is the block the mob stands in.
        if (newPath != path && newPath.nextIndex() == 0 && newPath.nodeCount() > 1) newPath.advance();
        path = newPath;
        speedModifier = speed;
        targetPoint = point != null ? point : Vec3.m_82539_(newPath.node(newPath.nodeCount() - 1));
        return true;
    }

    /**
     * Unlike Minecraft, stopping also parks the move control at the mob at speed zero.
     */
    public void m_26573_() {
        if (path == null) return;
        path = null;
        mob.m_21566_().m_6849_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 0);
    }

    public boolean m_26571_() { return path == null || path.isDone(); }

    @Nullable
    public Path m_26570_() { return path; }

    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }

    /**
     * Applies the full node rules; Minecraft's base version only asks whether the block below is
     * solid.
     */
    public boolean isStableDestination(BlockPos pos) { return usable(pos); }

    public void tick() {
        ticks++;
        if (m_26571_()) return;
        Vec3 pos = mob.m_20182_();
        while (!path.isDone() && reached(pos, path.nextIndex())) path.advance();
        // After the last node the move control still homes in on the exact end point.
        Vec3 aim = aim(path.isDone() ? path.nodeCount() - 1 : path.nextIndex());
        mob.m_21566_().m_6849_(aim.f_82479_, aim.f_82480_, aim.f_82481_, speedModifier);
        if (path.isDone()) return;
        // Fixed half-block stuck test every 100 ticks; Minecraft scales that distance with the
        // mob's speed.
        if (ticks - checkTick >= 100) {
            if (pos.m_82554_(checkPos) < 0.5) {
                m_26573_();
                return;
            }
            checkTick = ticks;
            checkPos = pos;
        }
    }

    // Reached when within half a block horizontally and a block vertically, or already past it toward the next node.
    private boolean reached(Vec3 pos, int index) {
        Vec3 aim = aim(index);
        if (Math.abs(aim.f_82480_ - pos.f_82480_) >= 1) return false;
        double dx = aim.f_82479_ - pos.f_82479_, dz = aim.f_82481_ - pos.f_82481_;
        if (dx * dx + dz * dz < 0.25) return true;
        if (index + 1 >= path.nodeCount()) return false;
        Vec3 following = aim(index + 1);
        return pos.m_82557_(following) < aim.m_82557_(following);
    }

    private Vec3 aim(int index) {
        BlockPos node = path.node(index);
        BlockPos target = BlockPos.m_274446_(targetPoint);
        if (index < path.nodeCount() - 1 || target.m_123341_() != node.m_123341_() || target.m_123343_() != node.m_123343_())
            return Vec3.m_82539_(node);
        return new Vec3(targetPoint.f_82479_, moves3D(node) ? targetPoint.f_82480_ : node.m_123342_(), targetPoint.f_82481_);
    }

    protected BlockPos startNode() {
        BlockPos start = mob.m_20183_();
        return solid(start) ? start.m_7494_() : start;
    }

    // The node after prev for the column of the sampled line point, or null when the mob cannot go on.
    @Nullable
    protected abstract BlockPos nextNode(BlockPos prev, BlockPos sample);

    // Whether a free node of this type carries the mob (floor rules).
    protected abstract boolean supports(BlockPos pos, BlockPathTypes type);

    // Whether the mob moves freely up and down at this node (flying, swimming).
    protected abstract boolean moves3D(BlockPos pos);

    protected boolean usable(BlockPos pos) {
        BlockPathTypes type = typeAt(pos);
        return type != BlockPathTypes.BLOCKED && Math.min(type.getMalus(), mob.getPathfindingMalus(type)) >= 0 && supports(pos, type);
    }

    protected BlockPathTypes typeAt(BlockPos pos) {
        int height = Math.max(1, (int) Math.ceil(mob.m_20206_()));
        for (int i = 0; i < height; i++) if (solid(pos.m_6630_(i))) return BlockPathTypes.BLOCKED;
        // On the way, the mob's whole body, centred on the node, must fit between the blocks; the goal may lie by a wall.
        double half = mob.m_20205_() / 2.0;
        AABB body = new AABB(pos.m_123341_() + 0.5 - half, pos.m_123342_() + 0.01, pos.m_123343_() + 0.5 - half,
                pos.m_123341_() + 0.5 + half, pos.m_123342_() + Math.max(0.99, mob.m_20206_()), pos.m_123343_() + 0.5 + half);
        if (!pos.equals(goal) && level.blockCollisions(body).stream().anyMatch(body::intersects)) return BlockPathTypes.BLOCKED;
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_49991_)) return BlockPathTypes.LAVA;
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) return BlockPathTypes.DAMAGE_FIRE;
        if (!state.m_60819_().m_76178_()) return BlockPathTypes.WATER;
        return solid(pos.m_7495_()) ? BlockPathTypes.WALKABLE : BlockPathTypes.OPEN;
    }

    protected boolean solid(BlockPos pos) { return !level.m_8055_(pos).m_60812_(level, pos).m_83281_(); }

    protected boolean water(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60819_().m_76178_() && !state.m_60713_(Blocks.f_49991_);
    }
}
