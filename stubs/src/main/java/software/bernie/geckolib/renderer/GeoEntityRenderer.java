// Stand-in for GeckoLib: entity renderer that animates a GeoModel and records its bones.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    /** Packed overlay of an entity drawn without the hurt tint. */
    private static final int NO_OVERLAY = 10 << 16;
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public ResourceLocation getTextureLocation(T entity) { return model.getTextureResource(entity); }

    protected float getDeathMaxRotation(T entity) { return 90.0F; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        pose.m_85836_();
        LivingEntity living = entity instanceof LivingEntity l ? l : null;
        // Models face north while yaw 0 faces south, hence the half turn.
        pose.m_252781_(Axis.YP.m_252977_(180.0F - (living != null ? living.f_20883_ : yaw)));
        if (living != null && living.f_20919_ > 0) {
            // The death tilt grows linearly here, while GeckoLib, like vanilla, multiplies by 1.6
            // and takes the square root, so the body tips over sooner.
            float progress = Math.min(1.0F, Math.max(0.0F, (living.f_20919_ + partialTick - 1.0F) / 20.0F));
            pose.m_252781_(Axis.f_252403_.m_252977_(progress * getDeathMaxRotation(entity)));
        }
        // The stand-in keeps no walked distance, so limbSwing is 0 and the amount is the ground speed.
        float speed = (float) Math.sqrt(entity.m_20184_().m_165925_());
        BakedGeoModel baked = model.animate(entity, entity.getId(), entity.f_19797_ + partialTick,
                () -> new AnimationState<>(entity, 0.0F, speed, partialTick, speed > 0.015F));
        ResourceLocation texture = getTextureLocation(entity);
        for (GeoBone bone : baked.topLevelBones()) renderBone(pose, bone, texture, buffers);
        // Layers always get the untinted overlay here, whereas GeckoLib passes a red-tinted one
        // for hurt or dying living entities.
        for (GeoBone bone : baked.bones())
            for (GeoRenderLayer<T> layer : layers)
                layer.renderForBone(pose, entity, bone, buffers, partialTick, packedLight, NO_OVERLAY);
        pose.m_85849_();
    }

    private void renderBone(PoseStack pose, GeoBone bone, ResourceLocation texture, MultiBufferSource buffers) {
        pose.m_85836_();
        bone.transform(pose);
        // Records a draw of the bone instead of emitting its cubes as GeckoLib does.
        buffers.record(new RecordingBufferSource.BoneDraw(bone.getName(), texture, new Matrix4f(pose.last().pose())));
        for (GeoBone child : bone.getChildren()) renderBone(pose, child, texture, buffers);
        pose.m_85849_();
    }
}
