// Stand-in for Minecraft: walks a mob toward a wanted position (turn, forward input, jump).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    /**
     * Minecraft also has strafe and jump operations; this stub only moves toward a wanted point.
     */
    public enum Operation { WAIT, MOVE_TO }

    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }

    public double getSpeedModifier() { return speedModifier; }

    public double getWantedX() { return wantedX; }

    public double getWantedY() { return wantedY; }

    public double getWantedZ() { return wantedZ; }

    public void tick() {
        if (operation == Operation.MOVE_TO) {
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
            boolean arrived = arrived(dx, dy, dz);
            if (speedModifier > 0 && !arrived) {
                move(dx, dy, dz);
                return;
            }
            operation = Operation.WAIT;
            mob.setSpeed(0);
            if (arrived && speedModifier > 0) settle();
        }
        idle();
    }

    /**
     * Minecraft measures arrival in 3D within about 0.0005 blocks; this ignores height and allows
     * 0.05.
     */
    protected boolean arrived(double dx, double dy, double dz) { return dx * dx + dz * dz < 0.0025; }

    protected void idle() { mob.f_20902_ = 0; }

    // Called once on arrival; ground friction already stops a walker.
    protected void settle() {}

    protected void move(double dx, double dy, double dz) { walk(dx, dy, dz, speedModifier * mob.m_21133_(Attributes.f_22279_)); }

    protected void walk(double dx, double dy, double dz, double speed) {
        double horizontalSqr = dx * dx + dz * dz;
        turn(dx, dz, 90);
        mob.setSpeed((float) speed);
        // Full forward input until the last half block, then less, so the mob settles instead of overshooting.
        mob.f_20902_ = (float) (speed * Math.min(1, Math.sqrt(horizontalSqr) * 2));
        // Jumps when the target is above step height and the mob is about at the foot of that block.
        if (dy > mob.maxUpStep() && Math.sqrt(horizontalSqr) < 1 + mob.m_20205_() / 2) mob.getJumpControl().jump();
    }

    protected void turn(double dx, double dz, float maxTurn) {
        if (dx * dx + dz * dz < 1.0E-7) return;
        float yaw = Mth.approachDegrees(mob.m_146908_(), (float) Math.toDegrees(Math.atan2(-dx, dz)), maxTurn);
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
    }

    // 3D steering for flyers and swimmers: the wanted velocity points at the target and shrinks close to it;
    // forward (zza) and vertical (yya) inputs correct the current velocity toward it.
    protected void steer(double dx, double dy, double dz, double speed, float maxYaw, float maxPitch) {
        if (speed <= 0) {
            idle();
            return;
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz), distance = Math.sqrt(horizontal * horizontal + dy * dy);
        turn(dx, dz, maxYaw);
        mob.m_146926_(Mth.approachDegrees(mob.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, horizontal)), maxPitch));
        mob.setSpeed((float) speed);
        double scale = Math.min(speed, distance * 0.3) / distance;
        Vec3 velocity = mob.m_20184_();
        double yaw = Math.toRadians(mob.m_146908_());
        double forward = (dx * scale - velocity.f_82479_) * -Math.sin(yaw) + (dz * scale - velocity.f_82481_) * Math.cos(yaw);
        mob.f_20902_ = (float) Mth.m_14008_(forward / speed, -1, 1);
        mob.yya = (float) Mth.m_14008_((dy * scale - velocity.f_82480_) / speed, -1, 1);
    }
}
