// Stand-in for Minecraft: the beehive block, facing one horizontal way, holding a hive block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class BeehiveBlock extends Block {
    public static final DirectionProperty f_49563_ = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    BeehiveBlock(String id) {
        super(id, id, Properties.of(0.6F).withBlockEntity(), f_49563_);
        // Defaults to facing south here; the vanilla beehive defaults to north and also has a
        // honey level property.
        registerDefaultState(m_49966_().m_61124_(f_49563_, Direction.SOUTH));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BeehiveBlockEntity(pos, state); }
}
