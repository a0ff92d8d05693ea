// Stand-in for Minecraft: base of a per-type entity renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /**
     * This is abstract here, whereas Minecraft's render has a body that draws name tags.
     */
    public abstract void m_7392_(T entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight);

    public abstract ResourceLocation getTextureLocation(T entity);
}
