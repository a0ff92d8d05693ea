// Stand-in for Minecraft: a wolf, tamable and neutral (gets angry), eats meat.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {
    private int angerTime;

    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_41720_().m_41473_() != null && stack.m_41720_().m_41473_().m_38746_();
    }

    @Override public int getRemainingPersistentAngerTime() { return angerTime; }
    @Override public void m_7870_(int ticks) { angerTime = ticks; }

    @Override public void m_8107_() {
        super.m_8107_();
        // Only counts down here; in Minecraft, running out of anger time also ends the wolf's
        // anger.
        if (angerTime > 0) angerTime--;
    }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
