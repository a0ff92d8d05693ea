// Stand-in for GeckoLib: layer that draws an item stack at bones that ask for one.
package software.bernie.geckolib.renderer.layer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * For each bone given a non-null stack, poses to that bone and records an ItemDraw with its
 * matrix, whereas GeckoLib renders the item through Minecraft's item renderer.
 */
public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    /** The stack to show at the bone, or null for none. */
    protected ItemStack getStackForBone(GeoBone bone, T animatable) { return null; }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.NONE;
    }

    protected void renderStackForBone(PoseStack pose, GeoBone bone, ItemStack stack, T animatable,
            MultiBufferSource buffers, float partialTick, int packedLight, int packedOverlay) {
        ItemDisplayContext context = getTransformTypeForStack(bone, stack, animatable);
        buffers.record(new RecordingBufferSource.ItemDraw(stack, context, new Matrix4f(pose.last().pose())));
    }

    @Override
    public void renderForBone(PoseStack pose, T animatable, GeoBone bone, MultiBufferSource buffers,
            float partialTick, int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null) return;
        pose.m_85836_();
        bone.moveToBone(pose);
        renderStackForBone(pose, bone, stack, animatable, buffers, partialTick, packedLight, packedOverlay);
        pose.m_85849_();
    }
}
