// Stand-in for Minecraft: a camel (brain-driven, horse-like): sitting, dashing and the pose change between them; eats cactus.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Camel extends AbstractHorse {
    private static final int POSE_CHANGE_TICKS = 40;
    private boolean sitting, dashing;
    private long poseChangeEnd;

    public Camel(EntityType<? extends Camel> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_41982_); }
    public boolean m_245824_() { return sitting; }
    public boolean m_245293_() { return dashing; }
    public void m_246841_(boolean dashing) { this.dashing = dashing; }
    public boolean m_245623_() { return m_9236_().m_46467_() < poseChangeEnd; }

    public void m_245138_() {
        if (sitting) return;
        sitting = true;
        poseChangeEnd = m_9236_().m_46467_() + POSE_CHANGE_TICKS;
    }

    public void m_247328_() {
        // Clearing the sitting flag ends any pose change at once here, while Minecraft's camel
        // also takes ticks to change pose when it stands up.
        sitting = false;
        poseChangeEnd = 0;
    }

    @Override protected void customServerAiStep() { tickBrain(); }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
