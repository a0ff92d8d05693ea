// Stand-in for Minecraft: ray trace hit (or miss) against a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The boolean marks a miss here; in Minecraft's public constructor it means inside, and the hit is
 * never a miss.
 */
public class BlockHitResult extends HitResult {
    private final Direction side;
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction side, BlockPos pos, boolean miss) {
        super(location);
        this.side = side;
        this.pos = pos;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction side, BlockPos pos) {
        return new BlockHitResult(location, side, pos, true);
    }

    public BlockPos getBlockPos() { return pos; }
    public Direction getDirection() { return side; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
