// Stand-in for GeckoLib: the bone tree built from a Bedrock geometry file.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Built here straight from the geometry JSON by a static bake; in GeckoLib this class is a record
 * produced by a separate baking factory.
 */
public final class BakedGeoModel {
    private final List<GeoBone> topLevelBones = new ArrayList<>();
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Builds the bones of the file's first geometry; a parent named but not defined fails. */
    public static BakedGeoModel bake(JsonObject file) {
        BakedGeoModel model = new BakedGeoModel();
        JsonArray bones = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");
        for (JsonElement element : bones) {
            JsonObject bone = element.getAsJsonObject();
            float[] rotation = vector(bone.get("rotation"));
            // Angles are converted as given here, while GeckoLib negates the x and y rotations,
            // and the pivot's x, when it bakes a bone.
            for (int i = 0; i < 3; i++) rotation[i] = (float) Math.toRadians(rotation[i]);
            String name = bone.get("name").getAsString();
            model.bones.put(name, new GeoBone(name, vector(bone.get("pivot")), rotation));
        }
        for (JsonElement element : bones) {
            JsonObject bone = element.getAsJsonObject();
            GeoBone baked = model.bones.get(bone.get("name").getAsString());
            if (!bone.has("parent")) {
                model.topLevelBones.add(baked);
                continue;
            }
            GeoBone parent = model.bones.get(bone.get("parent").getAsString());
            if (parent == null) throw new IllegalStateException("Bone " + baked.getName() + " names a missing parent");
            parent.attach(baked);
        }
        return model;
    }

    private static float[] vector(JsonElement json) {
        if (json == null) return new float[3];
        JsonArray a = json.getAsJsonArray();
        return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    public List<GeoBone> topLevelBones() { return Collections.unmodifiableList(topLevelBones); }

    /** The named bone, or null. */
    public GeoBone bone(String name) { return bones.get(name); }

    /** Every bone, depth first from the top-level bones. */
    public List<GeoBone> bones() {
        List<GeoBone> all = new ArrayList<>();
        topLevelBones.forEach(bone -> collect(bone, all));
        return all;
    }

    private static void collect(GeoBone bone, List<GeoBone> all) {
        all.add(bone);
        bone.getChildren().forEach(child -> collect(child, all));
    }

    public void resetPose() { bones.values().forEach(GeoBone::resetToRest); }
}
