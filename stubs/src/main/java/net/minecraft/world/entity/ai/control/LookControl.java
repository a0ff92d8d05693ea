// Stand-in for Minecraft: turns a mob's head toward a point to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float maxYRot, maxXRot;
    private int lookTicks;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        setLookAt(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), maxYRot, maxXRot);
    }

    public void m_24964_(Vec3 pos) { setLookAt(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.m_8132_()); }

    // A look lasts two ticks, so goals that tick every other tick keep the head on the target.
    private void setLookAt(double x, double y, double z, float maxYRot, float maxXRot) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.maxYRot = maxYRot;
        this.maxXRot = maxXRot;
        lookTicks = 2;
    }

    public void tick() {
        // Pitch is left as it is between looks in this stub, whereas Minecraft levels it every
        // tick before turning.
        if (lookTicks > 0) {
            lookTicks--;
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5)
                mob.f_20885_ = Mth.approachDegrees(mob.f_20885_, (float) Math.toDegrees(Math.atan2(-dx, dz)), maxYRot);
            mob.m_146926_(Mth.approachDegrees(mob.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, horizontal)), maxXRot));
        } else {
            mob.f_20885_ = Mth.approachDegrees(mob.f_20885_, mob.f_20883_, 10);
        }
        // This stub clamps the head to the body on every tick, whereas Minecraft clamps it only
        // while the mob's navigation is moving.
        float relative = Mth.wrapDegrees(mob.f_20885_ - mob.f_20883_);
        mob.f_20885_ = mob.f_20883_ + Mth.clamp(relative, -mob.getMaxHeadYRot(), mob.getMaxHeadYRot());
    }
}
