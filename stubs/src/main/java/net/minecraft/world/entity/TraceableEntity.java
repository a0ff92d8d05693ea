// Stand-in for Minecraft: an entity that remembers who made it (a thrower).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface TraceableEntity {
    @Nullable Entity m_19749_();
}
