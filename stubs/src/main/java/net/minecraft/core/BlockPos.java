// Stand-in for Minecraft: immutable block position.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    // asLong packs mixed-radix: x and z in [-32M, 32M), y in [-2048, 2048], as one unsigned 64-bit number.
    private static final long XZ_SPAN = 64_000_000L, XZ_OFF = 32_000_000L, Y_SPAN = 4097L, Y_OFF = 2048L;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_5484_(Direction dir, int n) {
        return m_7918_(dir.m_122429_() * n, dir.getStepY() * n, dir.m_122431_() * n);
    }

    public BlockPos relative(Direction dir) { return m_5484_(dir, 1); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return below(1); }
    public BlockPos below(int n) { return m_7918_(0, -n, 0); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos east() { return relative(Direction.EAST); }
    public BlockPos west() { return relative(Direction.WEST); }
    public BlockPos m_7949_() { return this; }

    /**
     * The values differ from Minecraft's bit-packed asLong, so longs stored by one cannot be
     * decoded by the other.
     */
    public long m_121878_() {
        return ((m_123341_() + XZ_OFF) * XZ_SPAN + (m_123343_() + XZ_OFF)) * Y_SPAN + (m_123342_() + Y_OFF);
    }

    public static BlockPos m_122022_(long packed) {
        long rest = Long.divideUnsigned(packed, Y_SPAN);
        int y = (int) (Long.remainderUnsigned(packed, Y_SPAN) - Y_OFF);
        return new BlockPos((int) (rest / XZ_SPAN - XZ_OFF), y, (int) (rest % XZ_SPAN - XZ_OFF));
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274446_(Position p) { return m_274561_(p.x(), p.y(), p.z()); }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), y0 = Math.min(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_());
        long w = Math.abs((long) a.m_123341_() - b.m_123341_()) + 1, h = Math.abs((long) a.m_123342_() - b.m_123342_()) + 1;
        long total = w * h * (Math.abs((long) a.m_123343_() - b.m_123343_()) + 1);
        return () -> new Iterator<>() {
            private long i;

            @Override
            public boolean hasNext() { return i < total; }

            @Override
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                // Each step builds a new immutable BlockPos, where Minecraft reuses one mutable
                // position for the whole iteration; the order, with x fastest, then y, then z, is
                // the same.
                long n = i++;
                return new BlockPos(x0 + (int) (n % w), y0 + (int) (n / w % h), z0 + (int) (n / (w * h)));
            }
        };
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + m_123341_() + ", y=" + m_123342_() + ", z=" + m_123343_() + "}";
    }
}
