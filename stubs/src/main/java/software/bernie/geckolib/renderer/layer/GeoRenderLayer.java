// Stand-in for GeckoLib: an extra layer a GeoRenderer calls for each bone.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    private final GeoRenderer<T> renderer;

    public GeoRenderLayer(GeoRenderer<T> renderer) { this.renderer = renderer; }

    public GeoRenderer<T> getRenderer() { return renderer; }

    /** Called with the pose at the model's origin; the bone is already posed for the frame. */
    public abstract void renderForBone(PoseStack pose, T animatable, GeoBone bone, MultiBufferSource buffers,
            float partialTick, int packedLight, int packedOverlay);
}
