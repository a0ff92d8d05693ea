// Stand-in for Minecraft: a mob follows the nearest player holding food it likes.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    private Player player;
    private long calmUntil;

    // canScare (players moving fast scare the mob) is not modelled; the mod passes false.
    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().m_46467_() < calmUntil) return false;
        player = nearestTempting();
        return player != null;
    }

    @Override
    public boolean m_8045_() {
        player = nearestTempting();
        return player != null;
    }

    private Player nearestTempting() {
        Player nearest = null;
        for (Player candidate : mob.m_9236_().players()) {
            double distance = mob.m_20280_(candidate);
            if (distance > 100 || !candidate.m_6084_() || candidate.m_5833_()
                    || !items.test(candidate.m_21205_()) && !items.test(candidate.m_21206_())) continue;
            if (nearest == null || distance < mob.m_20280_(nearest)) nearest = candidate;
        }
        return nearest;
    }

    @Override
    public void m_8041_() {
        player = null;
        mob.m_21573_().m_26573_();
        calmUntil = mob.m_9236_().m_46467_() + 100;
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(player, mob.getMaxHeadYRot() + 20, mob.m_8132_());
        if (mob.m_20280_(player) < 6.25) mob.m_21573_().m_26573_();
        else mob.m_21573_().m_5624_(player, speedModifier);
    }
}
