// Stand-in for Minecraft: a brain-driven mob's memories, and walking/looking where they point.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }

    /**
     * An unset memory gives an empty Optional in this stub, whereas Minecraft's Brain throws when
     * asked for a memory type it was not created with.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    // Takes any living entity so a Brain<?> from getBrain() can be ticked; only mobs can walk and look.
    public void tick(LivingEntity entity) {
        // This stub walks and looks straight from the memories, whereas Minecraft's brain runs its
        // sensors and behaviors each tick.
        if (!(entity instanceof Mob mob)) return;
        m_21952_(MemoryModuleType.f_26370_).ifPresent(target -> walk(mob, target));
        m_21952_(MemoryModuleType.f_26371_).ifPresent(target -> mob.m_21563_().m_24964_(target.currentPosition()));
    }

    private void walk(Mob mob, WalkTarget target) {
        BlockPos at = target.getTarget().currentBlockPosition(), from = mob.m_20183_();
        int distance = Math.abs(at.m_123341_() - from.m_123341_()) + Math.abs(at.m_123342_() - from.m_123342_())
                + Math.abs(at.m_123343_() - from.m_123343_());
        if (distance <= target.getCloseEnoughDist()) {
            m_21936_(MemoryModuleType.f_26370_);
            mob.m_21573_().m_26573_();
            return;
        }
        Vec3 pos = target.getTarget().currentPosition();
        mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, target.getSpeedModifier());
    }
}
