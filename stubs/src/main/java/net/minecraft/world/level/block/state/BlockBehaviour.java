// Stand-in for Minecraft: the physical traits of a block and the queries its states answer.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.Tags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final double FACE = 1.0E-4;
    private final VoxelShape shape;
    private final float hardness;
    private final FluidState fluid;
    private final boolean suffocating, blockEntity;

    protected BlockBehaviour(Properties properties) {
        shape = properties.shape;
        hardness = properties.hardness;
        fluid = properties.fluid.defaultFluidState();
        suffocating = !properties.seeThrough && shape.isFullBlock();
        blockEntity = properties.blockEntity;
    }

    /** Builder of a block's traits; the collision shape is in block-local 0..1 coordinates. */
    public static final class Properties {
        private VoxelShape shape = Shapes.block();
        private float hardness;
        private Fluid fluid = Fluids.EMPTY;
        private boolean seeThrough, blockEntity;

        private Properties(float hardness) { this.hardness = hardness; }

        public static Properties of(float hardness) { return new Properties(hardness); }

        public Properties shape(VoxelShape shape) {
            this.shape = shape;
            return this;
        }

        // A fluid source block: no collision.
        public Properties fluid(Fluid fluid) {
            this.fluid = fluid;
            return shape(Shapes.empty());
        }

        // A full cube that still does not suffocate (leaves).
        public Properties seeThrough() {
            seeThrough = true;
            return this;
        }

        public Properties withBlockEntity() {
            blockEntity = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> siblings) {
            super(owner, values, siblings);
        }

        private BlockBehaviour behaviour() { return owner; }

        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_204336_(TagKey<Block> tag) { return Tags.contains(tag, owner); }
        public boolean isAir() { return owner == Blocks.f_50016_; }
        public boolean m_155947_() { return behaviour().blockEntity; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return behaviour().hardness; }
        /**
         * The fluid is fixed per block here and is always a source; vanilla reads it from the
         * state, which allows flowing fluids and waterlogged blocks.
         */
        public FluidState m_60819_() { return behaviour().fluid; }
        /**
         * The same shape is returned for every state, position and entity here; vanilla collision
         * shapes can vary with the state, the position and the colliding entity.
         */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return behaviour().shape; }
        public boolean blocksMotion() { return !behaviour().shape.m_83281_(); }
        /**
         * Fixed per block here: a full collision cube that is not seeThrough; vanilla asks the
         * block's own suffocation predicate with the level and position.
         */
        public boolean m_60828_(BlockGetter level, BlockPos pos) { return behaviour().suffocating; }

        // Sturdy when the collision shape covers a thin slab along the whole face of the cube.
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            double x = face.m_122429_(), y = face.getStepY(), z = face.m_122431_();
            VoxelShape slab = Shapes.box(x > 0 ? 1 - FACE : 0, y > 0 ? 1 - FACE : 0, z > 0 ? 1 - FACE : 0,
                    x < 0 ? FACE : 1, y < 0 ? FACE : 1, z < 0 ? FACE : 1);
            return !Shapes.m_83157_(slab, behaviour().shape, BooleanOp.ONLY_FIRST);
        }
    }
}
