// Stand-in for Minecraft: a sniffer (brain-driven): its behaviour state and the animation states that show it.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sniffer extends Animal {
    public enum State { IDLING, FEELING_HAPPY, SCENTING, SNIFFING, SEARCHING, DIGGING, RISING }

    public final AnimationState f_271278_ = new AnimationState();
    public final AnimationState f_271472_ = new AnimationState();
    public final AnimationState f_271318_ = new AnimationState();
    private State state = State.IDLING;

    public Sniffer(EntityType<? extends Sniffer> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_271133_); }

    public State state() { return state; }

    public Sniffer m_272034_(State next) {
        state = next;
        f_271278_.stop();
        f_271472_.stop();
        f_271318_.stop();
        // Only three states start an animation in this stub and no sound plays; Minecraft also
        // animates feeling happy and scenting, and plays sounds on several changes.
        switch (next) {
            case SNIFFING -> f_271278_.start(f_19797_);
            case DIGGING -> f_271472_.start(f_19797_);
            case RISING -> f_271318_.start(f_19797_);
            default -> { }
        }
        return this;
    }

    public boolean m_272223_() { return state == State.SEARCHING; }
    public boolean m_280317_() { return m_6274_().m_21874_(MemoryModuleType.f_217768_); }

    @Override protected void customServerAiStep() { tickBrain(); }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
