// Stand-in for Minecraft: a bee: flies (flying controls and navigation), neutral, stings once, carries nectar.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Bee extends Animal implements NeutralMob {
    private int angerTime;
    private boolean stung, nectar;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        f_21342_ = new FlyingMoveControl(this, 20, true);
        m_20242_(true);
    }

    @Override protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_7008_(false);
        return navigation;
    }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_204117_(ItemTags.f_13149_); }
    @Override public int getRemainingPersistentAngerTime() { return angerTime; }
    @Override public void m_7870_(int ticks) { angerTime = ticks; }
    public boolean m_27857_() { return stung; }
    public void setHasStung(boolean stung) { this.stung = stung; }
    public boolean m_27856_() { return nectar; }
    public void setHasNectar(boolean nectar) { this.nectar = nectar; }

    @Override public void m_8107_() {
        super.m_8107_();
        // Only counts the timer down, unlike Minecraft, where a neutral mob whose anger time runs
        // out also stops being angry and drops its target.
        if (angerTime > 0) angerTime--;
    }

    /** Flies while gravity is off: accelerate by its speed, air drag 0.91. */
    @Override public void m_7023_(Vec3 input) {
        if (!m_20068_() || m_20069_() || !m_6109_()) {
            super.m_7023_(input);
            return;
        }
        m_19920_(m_6113_(), input);
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.91));
        m_267651_(false);
    }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
