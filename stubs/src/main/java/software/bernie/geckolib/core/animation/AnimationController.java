// Stand-in for GeckoLib: picks, times and samples one animatable's clip each frame.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    private static final float[] REST = new float[6];

    protected final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private int transitionLength;
    private double animationSpeed = 1.0D;
    private State state = State.STOPPED;
    private RawAnimation raw;
    private boolean resetPending;
    /** Frame ticks now, when the clip was set, and when it starts after its transition. */
    private double ticks, setTick, clipStart;
    private Animation current;
    private Map<String, float[]> from = Map.of(), last = Map.of();

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.handler = handler;
    }

    public String getName() { return name; }

    public AnimationController<T> transitionLength(int ticks) {
        transitionLength = ticks;
        return this;
    }

    public int getTransitionLength() { return transitionLength; }

    /** The next setAnimation restarts its clip even when it is the one already playing. */
    public void forceAnimationReset() { resetPending = true; }

    public void setAnimationSpeed(double speed) { animationSpeed = speed; }

    public double getAnimationSpeed() { return animationSpeed; }

    public State getAnimationState() { return state; }

    public String getCurrentAnimationName() { return current == null ? null : current.name(); }

    public void setAnimation(RawAnimation animation) {
        // A null animation is ignored here, unlike GeckoLib, where it stops the controller.
        if (animation == null || animation.equals(raw) && !resetPending) return;
        raw = animation;
        resetPending = false;
        setTick = ticks;
        clipStart = ticks + transitionLength;
        from = last;
        state = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
    }

    /** Ticks into the current clip for the frame's ticks. */
    protected double adjustTick(double ticks) { return animationSpeed * Math.max(0.0D, ticks - clipStart); }

    /** Runs the handler for the frame and returns each animated bone's offsets from its rest pose. */
    public Map<String, float[]> process(AnimationState<T> frame, double ticks, Map<String, Animation> clips) {
        this.ticks = ticks;
        frame.setController(this);
        if (handler.handle(frame) == PlayState.STOP) {
            raw = null;
            state = State.STOPPED;
        }
        if (state == State.TRANSITIONING && ticks >= clipStart) state = State.RUNNING;
        Map<String, float[]> pose = sample(adjustTick(ticks), clips);
        if (state == State.TRANSITIONING) pose = blend(from, pose, (ticks - setTick) / (clipStart - setTick));
        return last = pose;
    }

    /** LOOP wraps, HOLD_ON_LAST_FRAME holds, PLAY_ONCE passes on to the next stage or stops. */
    private Map<String, float[]> sample(double time, Map<String, Animation> clips) {
        current = null;
        if (state == State.STOPPED) return Map.of();
        for (RawAnimation.Stage stage : raw.getAnimationStages()) {
            Animation clip = clips.get(stage.animationName());
            if (clip == null) return Map.of();
            Animation.LoopType loop = stage.loopType();
            if (loop != Animation.LoopType.PLAY_ONCE || time < clip.length()) {
                current = clip;
                if (loop == Animation.LoopType.LOOP) return clip.pose(clip.length() > 0.0D ? time % clip.length() : 0.0D);
                return clip.pose(Math.min(time, clip.length()));
            }
            time -= clip.length();
        }
        state = State.STOPPED;
        return Map.of();
    }

    private static Map<String, float[]> blend(Map<String, float[]> from, Map<String, float[]> to, double progress) {
        Set<String> bones = new HashSet<>(from.keySet());
        bones.addAll(to.keySet());
        Map<String, float[]> out = new HashMap<>();
        for (String bone : bones) {
            float[] a = from.getOrDefault(bone, REST), b = to.getOrDefault(bone, REST), v = new float[6];
            for (int i = 0; i < 6; i++) v[i] = a[i] + (b[i] - a[i]) * (float) progress;
            out.put(bone, v);
        }
        return out;
    }
}
