// Stand-in for Minecraft: a crop block growing through ages 0..7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.Shapes;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    CropBlock(String id, String item) {
        super(id, item, Properties.of(0.0F).shape(Shapes.empty()), AGE);
    }

    public int getMaxAge() { return 7; }
    public int m_52305_(BlockState state) { return state.m_61143_(AGE); }
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(AGE, age); }
    public boolean m_52307_(BlockState state) { return m_52305_(state) >= getMaxAge(); }
}
