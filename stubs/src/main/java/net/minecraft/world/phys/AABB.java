// Stand-in for Minecraft: axis-aligned bounding box.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    // Tolerance so a box resting exactly on a face counts as touching, not overlapping.
    private static final double EPS = 1.0E-7;
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public AABB(BlockPos a, BlockPos b) {
        this(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public static AABB ofBlock(BlockPos p) {
        return new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    public static AABB m_165882_(Vec3 c, double w, double h, double d) {
        return new AABB(c.f_82479_ - w / 2, c.f_82480_ - h / 2, c.f_82481_ - d / 2, c.f_82479_ + w / 2, c.f_82480_ + h / 2, c.f_82481_ + d / 2);
    }

    public AABB move(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 v) { return move(v.f_82479_, v.f_82480_, v.f_82481_); }

    public AABB inflate(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double d) { return inflate(d, d, d); }
    public AABB m_82406_(double d) { return m_82400_(-d); }

    public AABB m_82363_(double x, double y, double z) {
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0),
                f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }

    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }

    public boolean intersects(AABB o) { return intersects(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }

    public boolean contains(Vec3 p) {
        return p.f_82479_ >= f_82288_ && p.f_82479_ < f_82291_ && p.f_82480_ >= f_82289_ && p.f_82480_ < f_82292_
                && p.f_82481_ >= f_82290_ && p.f_82481_ < f_82293_;
    }

    public double getXsize() { return f_82291_ - f_82288_; }
    public double getYsize() { return f_82292_ - f_82289_; }
    public double getZsize() { return f_82293_ - f_82290_; }
    public Vec3 getCenter() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }

    // Slab method; a segment starting inside the box enters it at its start point.
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        double[] t = {0, 1};
        if (!slab(t, from.f_82479_, d.f_82479_, f_82288_, f_82291_) || !slab(t, from.f_82480_, d.f_82480_, f_82289_, f_82292_)
                || !slab(t, from.f_82481_, d.f_82481_, f_82290_, f_82293_)) return Optional.empty();
        // Vanilla clip returns empty when from lies inside the box, because it tests only faces
        // crossed from outside; this stub returns from itself.
        return Optional.of(from.m_82549_(d.m_82490_(t[0])));
    }

    private static boolean slab(double[] t, double start, double delta, double min, double max) {
        if (Math.abs(delta) < 1.0E-12) return start >= min && start <= max;
        double a = (min - start) / delta, b = (max - start) / delta;
        t[0] = Math.max(t[0], Math.min(a, b));
        t[1] = Math.min(t[1], Math.max(a, b));
        return t[0] <= t[1];
    }

    public double collideX(AABB m, double dx) {
        return overlaps(m.f_82289_, m.f_82292_, f_82289_, f_82292_) && overlaps(m.f_82290_, m.f_82293_, f_82290_, f_82293_)
                ? collide(dx, m.f_82288_, m.f_82291_, f_82288_, f_82291_) : dx;
    }

    public double collideY(AABB m, double dy) {
        return overlaps(m.f_82288_, m.f_82291_, f_82288_, f_82291_) && overlaps(m.f_82290_, m.f_82293_, f_82290_, f_82293_)
                ? collide(dy, m.f_82289_, m.f_82292_, f_82289_, f_82292_) : dy;
    }

    public double collideZ(AABB m, double dz) {
        return overlaps(m.f_82288_, m.f_82291_, f_82288_, f_82291_) && overlaps(m.f_82289_, m.f_82292_, f_82289_, f_82292_)
                ? collide(dz, m.f_82290_, m.f_82293_, f_82290_, f_82293_) : dz;
    }

    private static boolean overlaps(double min1, double max1, double min2, double max2) {
        return max1 > min2 + EPS && min1 < max2 - EPS;
    }

    private static double collide(double d, double moverMin, double moverMax, double min, double max) {
        if (d > 0 && moverMax <= min + EPS) return Math.min(d, min - moverMax);
        if (d < 0 && moverMin >= max - EPS) return Math.max(d, max - moverMin);
        return d;
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
