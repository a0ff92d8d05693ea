// Stand-in for GeckoLib: names an animatable's geo, texture and animation files and poses its bones.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();
    private final AnimationProcessor processor = new AnimationProcessor();
    private BakedGeoModel bakedModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Called after the clips are applied, to pose bones by code; nothing by default. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    public AnimationProcessor getAnimationProcessor() { return processor; }

    /** The model baked for the last frame, or null before the first. */
    public BakedGeoModel getBakedModel() { return bakedModel; }

    /** Loads this animatable's model and clips, runs its instance's controllers and custom pose. */
    public BakedGeoModel animate(T animatable, long instanceId, double ticks, Supplier<AnimationState<T>> states) {
        // Cached for the whole run. GeckoLib rebuilds its cache whenever resources reload.
        bakedModel = MODELS.computeIfAbsent(getModelResource(animatable), id -> BakedGeoModel.bake(read(id)));
        Map<String, Animation> clips = ANIMATIONS.computeIfAbsent(getAnimationResource(animatable),
                id -> Animation.parseFile(read(id)));
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        processor.animate(bakedModel, manager, states, ticks, clips);
        setCustomAnimations(animatable, instanceId, states.get());
        return bakedModel;
    }

    /** Reads assets/<namespace>/<path> from the classpath; a missing file fails as the game does. */
    private static JsonObject read(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.m_135815_();
        // Read from the classpath, so resource packs never apply, unlike GeckoLib, which loads
        // through the resource manager.
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing GeckoLib resource " + id);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read GeckoLib resource " + id, e);
        }
    }
}
