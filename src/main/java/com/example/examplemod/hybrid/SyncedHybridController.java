/*
 * Provides an animation controller named "hybrid" with zero transition length. While an action
 * animation plays outside a transition, it replaces the usual tick with world time elapsed since
 * the action or death began.
 */
package com.example.examplemod.hybrid;

import software.bernie.geckolib.core.animation.AnimationController;

/** Drives action and death animations from the world game time instead of the local animation tick. */
public final class SyncedHybridController extends AnimationController<HybridEntity> {
    public SyncedHybridController(HybridEntity entity,
            AnimationController.AnimationStateHandler<HybridEntity> handler) {
        super(entity, "hybrid", 0, handler);
    }

    @Override
    protected double adjustTick(double ticks) {
        double local = super.adjustTick(ticks);
        // The locally counted tick is kept when there is no entity, no action animation, or a
        // transition in progress.
        if (animatable == null || animatable.animationAction().isEmpty()
                || this.getAnimationState() == AnimationController.State.TRANSITIONING) {
            return local;
        }
        // When m_21224_ is true, deathStart is used instead of actionStart.
        long start = animatable.m_21224_() ? animatable.deathStart() : animatable.actionStart();
        // Whole elapsed game ticks plus the fractional part of the incoming tick. For example,
        // game time 1005, start 1000 and ticks 37.4 give 5.4, and a start later than the current
        // time clamps to 0.
        return Math.max(0.0D, animatable.m_9236_().m_46467_() - start + (ticks - Math.floor(ticks)));
    }
}
