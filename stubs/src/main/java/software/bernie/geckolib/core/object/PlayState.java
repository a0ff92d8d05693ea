// Stand-in for GeckoLib: whether a controller keeps playing this frame.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
