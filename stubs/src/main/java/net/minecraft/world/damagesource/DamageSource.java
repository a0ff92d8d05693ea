// Stand-in for Minecraft: one instance of damage: its type, the entity that dealt it and the one behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct, causing;

    public DamageSource(DamageType type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageType type() { return type; }
    @Nullable public Entity m_7640_() { return direct; }
    @Nullable public Entity m_7639_() { return causing; }

    public boolean m_269533_(TagKey<DamageType> tag) { return net.minecraft.tags.Tags.contains(tag, type); }

    public boolean is(DamageType other) { return type.equals(other); }

    @Override public String toString() { return "DamageSource(" + type.id() + ")"; }
}
