// Stand-in for Minecraft: tracks an entity's current position (feet or eyes).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class EntityTracker implements PositionTracker {
    private final Entity entity;
    private final boolean trackEyeHeight;

    public EntityTracker(Entity entity, boolean trackEyeHeight) {
        this.entity = entity;
        this.trackEyeHeight = trackEyeHeight;
    }

    public Entity getEntity() { return entity; }

    @Override
    public Vec3 currentPosition() { return trackEyeHeight ? entity.m_146892_() : entity.m_20182_(); }

    @Override
    public BlockPos currentBlockPosition() { return entity.m_20183_(); }

    /**
     * This stub checks line of sight directly, whereas Minecraft's tracker reads the viewer's
     * nearest-visible-entities memory.
     */
    @Override
    public boolean isVisibleBy(LivingEntity viewer) { return entity.m_6084_() && viewer.m_142582_(entity); }
}
