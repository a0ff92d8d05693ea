// Stand-in for Minecraft: how two shapes combine, point by point.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82689_ = (a, b) -> a && b;
    BooleanOp OR = (a, b) -> a || b;
    BooleanOp ONLY_FIRST = (a, b) -> a && !b;

    boolean apply(boolean inFirst, boolean inSecond);
}
