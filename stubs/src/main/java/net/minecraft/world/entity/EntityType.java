// Stand-in for Minecraft: an entity type: factory, size, and the vanilla types the mod and the host use.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds a factory, spawn category, size and tracking values for each entity type, with fixed
 * entries for common vanilla types kept in insertion order, and a builder for other types.
 */
public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> VANILLA = new LinkedHashMap<>();

    public static final EntityType<Horse> f_20457_ = vanilla("horse", Horse::new, 1.3965F, 1.6F);
    public static final EntityType<Wolf> f_20499_ = vanilla("wolf", Wolf::new, 0.6F, 0.85F);
    public static final EntityType<Chicken> f_20555_ = vanilla("chicken", Chicken::new, 0.4F, 0.7F);
    public static final EntityType<Pig> f_20510_ = vanilla("pig", Pig::new, 0.9F, 0.9F);
    public static final EntityType<Sheep> f_20520_ = vanilla("sheep", Sheep::new, 0.9F, 1.3F);
    public static final EntityType<Cow> f_20557_ = vanilla("cow", Cow::new, 0.9F, 1.4F);
    public static final EntityType<Rabbit> f_20517_ = vanilla("rabbit", Rabbit::new, 0.4F, 0.5F);
    public static final EntityType<Cat> f_20553_ = vanilla("cat", Cat::new, 0.6F, 0.7F);
    public static final EntityType<Bee> f_20550_ = vanilla("bee", Bee::new, 0.7F, 0.6F);
    public static final EntityType<Goat> f_147035_ = vanilla("goat", Goat::new, 0.9F, 1.3F);
    public static final EntityType<Turtle> f_20490_ = vanilla("turtle", Turtle::new, 1.2F, 0.4F);
    public static final EntityType<Frog> f_217012_ = vanilla("frog", Frog::new, 0.5F, 0.5F);
    public static final EntityType<Axolotl> f_147039_ = vanilla("axolotl", Axolotl::new, 0.75F, 0.42F);
    public static final EntityType<Fox> f_20452_ = vanilla("fox", Fox::new, 0.6F, 0.7F);
    public static final EntityType<Llama> f_20466_ = vanilla("llama", Llama::new, 0.9F, 1.87F);
    public static final EntityType<Panda> f_20507_ = vanilla("panda", Panda::new, 1.3F, 1.25F);
    public static final EntityType<Camel> f_243976_ = vanilla("camel", Camel::new, 1.7F, 2.375F);
    public static final EntityType<Sniffer> f_271264_ = vanilla("sniffer", Sniffer::new, 1.9F, 1.75F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F);

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int trackingRange, updateInterval;

    private EntityType(@Nullable EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int trackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, @Nullable EntityFactory<T> factory, float width, float height) {
        // Every fixed entry gets CREATURE, tracking range 10 and update interval 3, unlike
        // Minecraft, where item and player are MISC and have their own tracking range and update
        // interval.
        EntityType<T> type = new EntityType<>(factory, MobCategory.CREATURE, new EntityDimensions(width, height), 10, 3);
        VANILLA.put(new ResourceLocation(id), type);
        return type;
    }

    public static Map<ResourceLocation, EntityType<?>> vanilla() { return Collections.unmodifiableMap(VANILLA); }

    /** Makes a new entity of this type in the level (not yet added to it); null for types the host makes itself. */
    @Nullable public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public EntityDimensions getDimensions() { return dimensions; }
    public MobCategory getCategory() { return category; }
    public int clientTrackingRange() { return trackingRange; }
    public int updateInterval() { return updateInterval; }

    /**
     * Looks the type up in the Forge registry on each call and throws when it is unregistered,
     * unlike Minecraft, where each type keeps the built-in holder it got at construction.
     */
    public Holder.Reference<EntityType<?>> m_204041_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        if (id == null) throw new IllegalStateException("Entity type is not registered");
        return new Holder.Reference<>(ResourceKey.create(Registries.ENTITY_TYPE, id), this);
    }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "EntityType[" + (id == null ? "unregistered" : id) + "]";
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = new EntityDimensions(width, height);
            return this;
        }

        public Builder<T> m_20702_(int range) {
            trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, trackingRange, updateInterval);
        }
    }
}
