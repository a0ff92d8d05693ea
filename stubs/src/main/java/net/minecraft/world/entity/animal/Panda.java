// Stand-in for Minecraft: a panda: genes, unhappiness, lying on its back, sitting, eating; eats bamboo.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Panda extends Animal {
    public enum Gene { NORMAL, LAZY, WORRIED, PLAYFUL, BROWN, WEAK, AGGRESSIVE }

    private Gene mainGene = Gene.NORMAL, hiddenGene = Gene.NORMAL;
    private int unhappy;
    private boolean onBack, sitting, eating;

    public Panda(EntityType<? extends Panda> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_41911_); }
    public void m_29099_(Gene gene) { mainGene = gene; }
    public void m_29116_(Gene gene) { hiddenGene = gene; }
    public Gene mainGene() { return mainGene; }
    public Gene hiddenGene() { return hiddenGene; }
    public int m_29148_() { return unhappy; }
    public void m_29206_(int ticks) { unhappy = ticks; }
    public void m_29212_(boolean onBack) { this.onBack = onBack; }
    public void setSitting(boolean sitting) { this.sitting = sitting; }
    public void setEating(boolean eating) { this.eating = eating; }
    public boolean m_29167_() { return !onBack && !sitting && !eating; }

    @Override public void m_8107_() {
        super.m_8107_();
        if (unhappy > 0) unhappy--;
    }

    /**
     * The cub keeps NORMAL genes here, while Minecraft mixes the parents' genes.
     */
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
