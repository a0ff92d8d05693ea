// Stand-in for Minecraft: registry of entity renderers and the per-entity draw.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    /** Packed light of block and sky light 15. */
    public static final int FULL_BRIGHT = 0xF000F0;
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();

    private EntityRenderers() {}

    /** One renderer instance per type, made when the type is registered. */
    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        // Made at once here; Minecraft keeps the provider and builds renderers on resource reload.
        RENDERERS.put(type, provider.create(new EntityRendererProvider.Context()));
    }

    public static void reset() { RENDERERS.clear(); }

    public static Set<EntityType<?>> types() { return Collections.unmodifiableSet(RENDERERS.keySet()); }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> renderer(EntityType<? extends T> type) {
        return (EntityRenderer<T>) RENDERERS.get(type);
    }

    /** Draws the entity with its type's renderer: its shadow, then the renderer at full light. */
    public static void draw(Entity entity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        EntityRenderer<Entity> renderer = renderer(entity.m_6095_());
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        if (renderer.f_114477_ > 0.0F)
            buffers.record(new RecordingBufferSource.ShadowDraw(renderer.f_114477_, new Matrix4f(pose.last().pose())));
        int depth = pose.depth();
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, pose, buffers, FULL_BRIGHT);
        // Minecraft does not check this balance.
        if (pose.depth() != depth) throw new IllegalStateException("Renderer left the pose stack unbalanced");
    }
}
