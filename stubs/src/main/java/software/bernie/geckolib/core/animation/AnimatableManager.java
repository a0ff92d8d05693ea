// Stand-in for GeckoLib: the controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    /** Hands controllers to the manager while the animatable registers them. */
    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        private ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) manager.addController(controller);
            return this;
        }
    }

    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private boolean registered;

    public AnimatableManager(GeoAnimatable animatable) { this.animatable = animatable; }

    /** The first call asks the animatable to register its controllers; later calls reuse them. */
    public Map<String, AnimationController<T>> getAnimationControllers() {
        // This stub registers controllers on first use. GeckoLib registers them when the manager
        // is constructed.
        if (!registered) {
            registered = true;
            animatable.registerControllers(new ControllerRegistrar(this));
        }
        return Collections.unmodifiableMap(controllers);
    }

    @SuppressWarnings("unchecked")
    private void addController(AnimationController<?> controller) {
        controllers.put(controller.getName(), (AnimationController<T>) controller);
    }
}
