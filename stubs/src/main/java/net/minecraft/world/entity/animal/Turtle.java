// Stand-in for Minecraft: a turtle: home, egg and egg-laying states; eats seagrass.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Turtle extends Animal {
    private BlockPos home = BlockPos.f_121853_;
    private boolean egg, layingEgg;

    public Turtle(EntityType<? extends Turtle> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_41867_); }
    public void m_30219_(BlockPos home) { this.home = home.m_7949_(); }
    public BlockPos homePos() { return home; }
    public boolean m_30205_() { return egg; }
    public void setHasEgg(boolean egg) { this.egg = egg; }
    public boolean m_30206_() { return layingEgg; }
    public void setLayingEgg(boolean layingEgg) { this.layingEgg = layingEgg; }
    @Override public boolean m_6040_() { return true; }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
