// Stand-in for Minecraft: swims a mob in 3D in water and walks it on land.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX, maxTurnY;
    private final float inWaterSpeedModifier, outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier,
            float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    protected boolean arrived(double dx, double dy, double dz) {
        return mob.m_20069_() ? dx * dx + dy * dy + dz * dz < 0.0025 : super.arrived(dx, dy, dz);
    }

    @Override
    protected void idle() {
        mob.yya = 0;
        mob.f_20902_ = 0;
    }

    @Override
    protected void settle() {
        if (mob.m_20069_()) mob.m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void move(double dx, double dy, double dz) {
        double speed = speedModifier * mob.m_21133_(Attributes.f_22279_);
        if (!mob.m_20069_()) {
            mob.yya = 0;
            walk(dx, dy, dz, speed * outsideWaterSpeedModifier);
            return;
        }
        // This push is applied only while moving in this stub, whereas Minecraft adds its 0.005
        // nudge on every tick the mob is in water.
        if (applyGravity) mob.m_20256_(mob.m_20184_().m_82520_(0, -0.005, 0));
        steer(dx, dy, dz, speed * inWaterSpeedModifier, maxTurnY, maxTurnX);
    }
}
