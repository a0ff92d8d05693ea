// Stand-in for Minecraft: a tamed animal targets whatever its owner last attacked.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends OwnerHurtByTargetGoal {
    public OwnerHurtTargetGoal(TamableAnimal animal) { super(animal); }

    @Override protected LivingEntity remembered(LivingEntity owner) { return owner.getLastHurtMob(); }

    @Override protected int rememberedAt(LivingEntity owner) { return owner.getLastHurtMobTimestamp(); }
}
