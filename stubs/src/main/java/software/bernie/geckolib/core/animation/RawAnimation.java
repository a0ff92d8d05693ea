// Stand-in for GeckoLib: a requested sequence of named clips with their loop types.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only then is offered; GeckoLib's thenPlay, thenLoop, thenPlayAndHold and thenWait are absent.
 */
public final class RawAnimation {
    public record Stage(String animationName, Animation.LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return Collections.unmodifiableList(stages); }

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation raw && raw.stages.equals(stages); }

    @Override
    public int hashCode() { return stages.hashCode(); }
}
