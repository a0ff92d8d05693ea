// Stand-in for Minecraft: an item naming the entity type it spawns.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnEggItem extends Item {
    private static final int STRING = 8, COMPOUND = 10;
    @Nullable private final EntityType<? extends Mob> defaultType;

    // The two colours tint the egg icon, which the stand-in does not draw.
    public SpawnEggItem(@Nullable EntityType<? extends Mob> defaultType, int background, int highlight, Properties properties) {
        // The egg is not entered into Minecraft's lookup of eggs by entity type.
        super(properties);
        this.defaultType = defaultType;
    }

    protected EntityType<?> getDefaultType() { return defaultType; }

    // An "EntityTag" with a known "id" overrides the egg's own type.
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        if (tag != null && tag.contains("EntityTag", COMPOUND)) {
            CompoundTag entity = tag.m_128469_("EntityTag");
            if (entity.contains("id", STRING)) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entity.m_128461_("id")));
                if (type != null) return type;
            }
        }
        return getDefaultType();
    }
}
