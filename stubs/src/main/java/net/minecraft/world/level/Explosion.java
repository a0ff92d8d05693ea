// Stand-in for Minecraft: an explosion's affected blocks (a sphere of its radius) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        if (!breaksBlocks) return;
        BlockPos c = BlockPos.m_274561_(x, y, z);
        int r = (int) Math.ceil(radius);
        for (BlockPos pos : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) {
            var state = level.m_8055_(pos);
            // Hardness only spares unbreakable blocks here; Minecraft's rays weaken by each
            // block's blast resistance, so obsidian survives.
            if (!state.isAir() && state.m_60800_(level, pos) >= 0 && state.m_60819_().m_76178_()
                    && Vec3.m_82512_(pos).m_82554_(center) <= radius) toBlow.add(pos.m_7949_());
        }
    }

    public List<BlockPos> getToBlow() { return toBlow; }

    public Vec3 getPosition() { return center; }

    @Nullable public Entity getSource() { return source; }

    List<Entity> affectedEntities() {
        return level.m_6443_(Entity.class, new AABB(center, center).m_82400_(radius * 2), e -> e != source);
    }

}
