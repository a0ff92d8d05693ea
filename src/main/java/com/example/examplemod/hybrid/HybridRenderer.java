/*
 * Draws hybrids with GeckoLib using HybridModel and a carried-item layer. Each model is scaled
 * uniformly, halved in one case, and shifted by a per-kind vertical offset, and dead hybrids get
 * no death roll.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class HybridRenderer extends GeoEntityRenderer<HybridEntity> {
    public HybridRenderer(EntityRendererProvider.Context context) {
        super(context, new HybridModel());
        this.f_114477_ = 0.6F;
        addRenderLayer(new HybridCarriedItemLayer(this));
    }

    @Override
    public void m_7392_(HybridEntity entity, float yaw, float partialTicks, PoseStack pose,
            MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        // Adult scale is SCALE, 0.65; when m_6162_ is true it halves to 0.325.
        float scale = HybridKind.SCALE * (entity.m_6162_() ? 0.5F : 1.0F);
        // The offset is applied after scaling, so it is in scaled units. BUZZHOWL's -0.5625 moves
        // an adult model by about -0.366 and a half-size one by about -0.183.
        pose.m_85841_(scale, scale, scale);
        // Per-kind vertical offset of the rendered model.
        pose.m_252880_(0.0F, entity.getKind().renderYOffset(), 0.0F);
        super.m_7392_(entity, yaw, partialTicks, pose, buffer, packedLight);
        // Pops the pose pushed above so the scale and offset do not carry into later rendering.
        pose.m_85849_();
    }

    /** Never roll dead hybrids onto their side. */
    @Override
    protected float getDeathMaxRotation(HybridEntity entity) {
        return 0.0F;
    }
}
