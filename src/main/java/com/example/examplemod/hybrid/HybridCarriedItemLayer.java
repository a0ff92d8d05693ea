/*
 * Draws the item that a BUZZHOWL hybrid carries on its head bone through GeckoLib's block-and-item
 * layer. getStackForBone chooses the stack, and renderStackForBone offsets, tilts and shrinks the
 * pose before the superclass draws the item in the FIXED display context.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public final class HybridCarriedItemLayer extends BlockAndItemGeoLayer<HybridEntity> {
    public HybridCarriedItemLayer(GeoRenderer<HybridEntity> renderer) {
        super(renderer);
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, HybridEntity animatable) {
        // Returning null for other kinds, other bones or an empty carriedItem makes the layer draw
        // nothing on that bone.
        return animatable.getKind() == HybridKind.BUZZHOWL
                && bone.getName().equals("head") && !animatable.carriedItem().m_41619_() ? animatable.carriedItem() : null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, HybridEntity animatable) {
        return ItemDisplayContext.FIXED;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, HybridEntity animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        // Move the item out in front of the head bone, tilt it and shrink it.
        poseStack.m_85837_(0.0D, -0.125D, 0.84375D);
        // The rotation comes after the translation, so the offset is applied in the bone's
        // untilted frame, and the 0.65 scale comes last, so it shrinks the item without shortening
        // the offset.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F));
        poseStack.m_85841_(0.65F, 0.65F, 0.65F);
        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
