// Stand-in for Minecraft: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    /**
     * Always scales; Minecraft returns fixed-size dimensions unchanged, a flag this stub lacks.
     */
    public EntityDimensions scale(float factor) { return new EntityDimensions(f_20377_ * factor, f_20378_ * factor); }

    public AABB makeBoundingBox(Vec3 feet) {
        double half = f_20377_ / 2.0;
        return new AABB(feet.f_82479_ - half, feet.f_82480_, feet.f_82481_ - half, feet.f_82479_ + half, feet.f_82480_ + f_20378_, feet.f_82481_ + half);
    }

    @Override public boolean equals(Object o) {
        return o instanceof EntityDimensions d && d.f_20377_ == f_20377_ && d.f_20378_ == f_20378_;
    }

    @Override public int hashCode() { return Float.hashCode(f_20377_) * 31 + Float.hashCode(f_20378_); }
}
