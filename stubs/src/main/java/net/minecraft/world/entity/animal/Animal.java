// Stand-in for Minecraft: an animal: food, love (in-love ticks), mating check, feeding, breeding aftermath.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /**
     * Minecraft accepts wheat here by default; this stub accepts no item, so only overrides make
     * food.
     */
    public boolean m_6898_(ItemStack stack) { return false; }

    public boolean m_27593_() { return inLove > 0; }

    public void m_27595_(@Nullable Player player) {
        inLove = 600;
        if (player != null) loveCause = player.m_20148_();
        m_9236_().m_7605_(this, (byte) 18);
    }

    public void m_27594_() { inLove = 0; }

    public boolean canFallInLove() { return inLove <= 0; }

    public boolean m_7848_(Animal other) {
        return other != this && other.m_6095_() == m_6095_() && m_27593_() && other.m_27593_();
    }

    /** Both parents get the breeding cooldown and leave love. */
    public void m_277117_(ServerLevel level, Animal mate, @Nullable AgeableMob child) {
        // Unlike Minecraft, no breeding stat or experience orbs follow.
        m_146762_(6000);
        mate.m_146762_(6000);
        m_27594_();
        mate.m_27594_();
        level.m_7605_(this, (byte) 18);
    }

    protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    /** Food puts an adult without cooldown in love and ages a baby. */
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_6898_(stack)) {
            int age = m_146764_();
            if (!m_9236_().f_46443_ && age == 0 && canFallInLove()) {
                m_142075_(player, hand, stack);
                m_27595_(player);
                return InteractionResult.SUCCESS;
            }
            if (m_6162_()) {
                m_142075_(player, hand, stack);
                m_146740_(m_216967_(-age), true);
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
        }
        // Minecraft returns CONSUME on the client for food it cannot use; this stub falls through
        // to super.
        return super.m_6071_(player, hand);
    }

    @Override public void m_8107_() {
        super.m_8107_();
        if (m_146764_() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) tag.m_128362_("LoveCause", loveCause);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
