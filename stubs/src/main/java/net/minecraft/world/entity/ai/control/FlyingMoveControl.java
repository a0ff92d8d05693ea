// Stand-in for Minecraft: flies a mob toward its wanted position in 3D.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /**
     * Minecraft stops only within about 0.0005 blocks; this stops within 0.05.
     */
    @Override
    protected boolean arrived(double dx, double dy, double dz) { return dx * dx + dy * dy + dz * dz < 0.0025; }

    @Override
    protected void idle() {
        mob.yya = 0;
        mob.f_20902_ = 0;
        if (!hoversInPlace) mob.m_20242_(false);
    }

    // Stops dead on arrival so the drag-only air movement does not drift past the target.
    @Override
    protected void settle() { mob.m_20256_(Vec3.f_82478_); }

    @Override
    protected void move(double dx, double dy, double dz) {
        mob.m_20242_(true);
        double speed = speedModifier * mob.m_21133_(mob.m_20096_() ? Attributes.f_22279_ : Attributes.f_22280_);
        steer(dx, dy, dz, speed, 90, maxTurn);
    }
}
