// Stand-in for Minecraft: building and combining voxel shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {
    }

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return m_83064_(new AABB(x1, y1, z1, x2, y2, z2));
    }

    /**
     * This stub only joins the two box lists, so toAabbs of the result can hold overlapping or
     * duplicate boxes, while the game's or merges both into one combined shape.
     */
    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        List<AABB> all = new ArrayList<>(a.toAabbs());
        all.addAll(b.toAabbs());
        return new VoxelShape(all);
    }

    // Exact: cuts space along every box face and tests the op at the centre of each cell.
    public static boolean m_83157_(VoxelShape a, VoxelShape b, BooleanOp op) {
        // This stub accepts any op, while the game throws IllegalArgumentException when
        // op.apply(false, false) is true.
        List<AABB> all = or(a, b).toAabbs();
        double[] xs = cuts(all, box -> new double[]{box.f_82288_, box.f_82291_});
        double[] ys = cuts(all, box -> new double[]{box.f_82289_, box.f_82292_});
        double[] zs = cuts(all, box -> new double[]{box.f_82290_, box.f_82293_});
        for (int i = 1; i < xs.length; i++)
            for (int j = 1; j < ys.length; j++)
                for (int k = 1; k < zs.length; k++) {
                    Vec3 c = new Vec3((xs[i - 1] + xs[i]) / 2, (ys[j - 1] + ys[j]) / 2, (zs[k - 1] + zs[k]) / 2);
                    if (op.apply(a.contains(c), b.contains(c))) return true;
                }
        return false;
    }

    private static double[] cuts(List<AABB> boxes, Function<AABB, double[]> faces) {
        TreeSet<Double> set = new TreeSet<>();
        for (AABB box : boxes) for (double d : faces.apply(box)) set.add(d);
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
