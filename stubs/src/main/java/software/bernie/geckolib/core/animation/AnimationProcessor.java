// Stand-in for GeckoLib: runs an instance's controllers and poses the model being processed.
package software.bernie.geckolib.core.animation;

import java.util.Map;
import java.util.function.Supplier;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor {
    private BakedGeoModel model;

    /** The named bone of the model currently being processed, or null. */
    public CoreGeoBone getBone(String name) { return model == null ? null : model.bone(name); }

    /** Resets the model to its rest pose, then applies every controller's clip at the frame's ticks. */
    public <T extends GeoAnimatable> void animate(BakedGeoModel model, AnimatableManager<T> manager,
            Supplier<AnimationState<T>> states, double ticks, Map<String, Animation> clips) {
        this.model = model;
        model.resetPose();
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(states.get(), ticks, clips).forEach((name, offsets) -> {
                GeoBone bone = model.bone(name);
                if (bone != null) bone.setAnimated(offsets);
            });
        }
    }
}
