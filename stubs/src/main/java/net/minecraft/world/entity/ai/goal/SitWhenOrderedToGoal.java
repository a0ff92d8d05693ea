// Stand-in for Minecraft: keeps a tamed animal sitting while its owner ordered it to.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal animal;

    public SitWhenOrderedToGoal(TamableAnimal animal) {
        this.animal = animal;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    /**
     * Unlike Minecraft, this stub ignores whether a nearby owner was recently hurt.
     */
    @Override
    public boolean m_8036_() { return m_8045_() && !animal.m_20072_() && animal.m_20096_(); }

    @Override
    public boolean m_8045_() { return animal.m_21824_() && animal.m_21827_(); }

    @Override
    public void m_8056_() {
        animal.m_21573_().m_26573_();
        animal.setInSittingPose(true);
    }

    @Override
    public void m_8041_() { animal.setInSittingPose(false); }
}
