// Stand-in for Minecraft: an entity with an owner.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable UUID m_21805_();

    @Nullable LivingEntity m_269323_();
}
