/*
 * Resolves GeckoLib geometry, texture and animation locations for each hybrid from its kind's id.
 * Each frame it also pins the root bone and spreads the wing bones depending on the entity's
 * movement and action state.
 */
package com.example.examplemod.hybrid;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class HybridModel extends GeoModel<HybridEntity> {
    private ResourceLocation resource(HybridEntity entity, String folder, String suffix) {
        // Builds crossbread:<folder>/entity/<id><suffix>. For a ROOSTERSTEED model that gives
        // crossbread:geo/entity/roostersteed.geo.json, so asset files must follow this layout.
        return new ResourceLocation("crossbread", folder + "/entity/" + entity.getKind().id + suffix);
    }

    @Override
    public ResourceLocation getModelResource(HybridEntity entity) {
        return resource(entity, "geo", ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HybridEntity entity) {
        return resource(entity, "textures", ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(HybridEntity entity) {
        return resource(entity, "animations", ".animation.json");
    }

    @Override
    public void setCustomAnimations(HybridEntity entity, long instanceId, AnimationState<HybridEntity> state) {
        CoreGeoBone root = getAnimationProcessor().getBone("root");
        // Without a root bone the method exits before the wing step, so the wings are left
        // untouched as well.
        if (root == null) return;
        // && binds tighter than ||. Lift holds when physicsHop is true and m_20096_ is false. It
        // also holds when a non-flying kind has both m_20096_ and m_20072_ false and no animation
        // action.
        boolean physicsLift = entity.physicsHop() && !entity.m_20096_()
                || !entity.getKind().flying() && !entity.m_20096_() && !entity.m_20072_() && entity.animationAction().isEmpty();
        // Zeroing the root's Y removes any vertical offset the animation gave it. LANDING always
        // does this, while DODGE and SEED only do so when m_20096_ is false.
        if (physicsLift || entity.action() == HybridAbilities.LANDING || !entity.m_20096_() && (entity.action() == HybridAbilities.DODGE || entity.action() == HybridAbilities.SEED)) {
            root.setPosY(0.0F);
        }
        if (entity.action() == HybridAbilities.DODGE) {
            // DODGE pins the root horizontally as well.
            root.setPosX(0.0F);
        }
        // Wings are set to fixed ±55 degrees only while gliding with no action animation. Each
        // wing bone is optional and skipped on its own if absent.
        if (entity.isGliding() && entity.animationAction().isEmpty()) {
            CoreGeoBone left = getAnimationProcessor().getBone("wing_left");
            CoreGeoBone right = getAnimationProcessor().getBone("wing_right");
            if (left != null) left.setRotZ((float) Math.toRadians(55.0D));
            if (right != null) right.setRotZ((float) Math.toRadians(-55.0D));
        }
    }
}
