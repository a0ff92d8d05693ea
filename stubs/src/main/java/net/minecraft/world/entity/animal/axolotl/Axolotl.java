// Stand-in for Minecraft: an axolotl (brain-driven): breathes under water, can play dead; eats tropical fish from a bucket.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Axolotl extends Animal {
    private boolean playingDead;

    public Axolotl(EntityType<? extends Axolotl> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42459_); }
    /**
     * This is a plain flag here, while Minecraft reads playing dead from the brain's memory.
     */
    public boolean m_149175_() { return playingDead; }
    public void setPlayingDead(boolean playingDead) { this.playingDead = playingDead; }
    @Override public boolean m_6040_() { return true; }

    @Override protected void customServerAiStep() { tickBrain(); }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return (AgeableMob) m_6095_().m_20615_(level); }
}
