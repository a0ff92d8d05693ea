// Stand-in for Minecraft: a shape made of boxes (zero-volume boxes are dropped).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes.stream().filter(b -> b.getXsize() > 0 && b.getYsize() > 0 && b.getZsize() > 0).toList();
    }

    public List<AABB> toAabbs() { return boxes; }
    public boolean m_83281_() { return boxes.isEmpty(); }

    public VoxelShape m_83216_(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList());
    }

    // The box enclosing all boxes, or null for an empty shape.
    public AABB bounds() {
        // The game's VoxelShape.bounds throws UnsupportedOperationException for an empty shape
        // rather than returning null.
        if (boxes.isEmpty()) return null;
        double x1 = Double.MAX_VALUE, y1 = x1, z1 = x1, x2 = -x1, y2 = -x1, z2 = -x1;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.f_82288_); y1 = Math.min(y1, b.f_82289_); z1 = Math.min(z1, b.f_82290_);
            x2 = Math.max(x2, b.f_82291_); y2 = Math.max(y2, b.f_82292_); z2 = Math.max(z2, b.f_82293_);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    public boolean isFullBlock() { return !Shapes.m_83157_(Shapes.block(), this, BooleanOp.ONLY_FIRST); }

    boolean contains(Vec3 p) { return boxes.stream().anyMatch(b -> b.contains(p)); }
}
