// Stand-in for GeckoLib: a baked clip of bone keyframes read from an animation file.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** length is in ticks; bones maps a bone name to its keyframe channels. */
public record Animation(String name, double length, Map<String, BoneTrack> bones) {
    /**
     * This stub has no DEFAULT and ignores a file's "loop". In GeckoLib, DEFAULT takes the loop
     * type from the animation file.
     */
    public enum LoopType { LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME }

    /** tick from the clip's start; x, y, z in degrees for rotation, model pixels for position. */
    public record Keyframe(double tick, float x, float y, float z) {}

    public record BoneTrack(List<Keyframe> rotation, List<Keyframe> position) {
        /** Offsets from the rest pose at the tick: rotation x, y, z in radians, then position x, y, z. */
        public float[] sample(double tick) {
            float[] rot = interpolate(rotation, tick), pos = interpolate(position, tick);
            return new float[] {(float) Math.toRadians(rot[0]), (float) Math.toRadians(rot[1]),
                    (float) Math.toRadians(rot[2]), pos[0], pos[1], pos[2]};
        }
    }

    /** Every bone's offsets at the tick. */
    public Map<String, float[]> pose(double tick) {
        Map<String, float[]> pose = new HashMap<>();
        bones.forEach((bone, track) -> pose.put(bone, track.sample(tick)));
        return pose;
    }

    /** Reads the "animations" object of a Bedrock animation file (times in seconds). */
    public static Map<String, Animation> parseFile(JsonObject file) {
        Map<String, Animation> clips = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject("animations").entrySet()) {
            JsonObject clip = entry.getValue().getAsJsonObject();
            Map<String, BoneTrack> bones = new LinkedHashMap<>();
            double length = 0.0D;
            JsonObject boneJson = clip.has("bones") ? clip.getAsJsonObject("bones") : new JsonObject();
            for (Map.Entry<String, JsonElement> bone : boneJson.entrySet()) {
                JsonObject channels = bone.getValue().getAsJsonObject();
                BoneTrack track = new BoneTrack(channel(channels.get("rotation")), channel(channels.get("position")));
                bones.put(bone.getKey(), track);
                for (Keyframe key : track.rotation()) length = Math.max(length, key.tick());
                for (Keyframe key : track.position()) length = Math.max(length, key.tick());
            }
            if (clip.has("animation_length")) length = clip.get("animation_length").getAsDouble() * 20.0D;
            clips.put(entry.getKey(), new Animation(entry.getKey(), length, bones));
        }
        return clips;
    }

    private static List<Keyframe> channel(JsonElement json) {
        if (json == null) return List.of();
        if (!json.isJsonObject() || json.getAsJsonObject().has("vector")) return List.of(keyframe(0.0D, json));
        List<Keyframe> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
            keys.add(keyframe(Double.parseDouble(entry.getKey()) * 20.0D, entry.getValue()));
        keys.sort(Comparator.comparingDouble(Keyframe::tick));
        return keys;
    }

    /** A value is a number, an [x, y, z] array, or an object with "vector" or "post"/"pre". */
    private static Keyframe keyframe(double tick, JsonElement value) {
        if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            value = object.has("vector") ? object.get("vector") : object.has("post") ? object.get("post") : object.get("pre");
        }
        if (value.isJsonPrimitive()) {
            // A Molang string throws NumberFormatException here, while GeckoLib evaluates it.
            float v = value.getAsFloat();
            return new Keyframe(tick, v, v, v);
        }
        JsonArray a = value.getAsJsonArray();
        return new Keyframe(tick, a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    /** Linear between the keyframes around the tick; held at the first and last keyframe. */
    private static float[] interpolate(List<Keyframe> keys, double tick) {
        // Always linear here. GeckoLib also applies each keyframe's easing.
        if (keys.isEmpty()) return new float[3];
        Keyframe before = keys.get(0);
        for (Keyframe after : keys) {
            if (after.tick() >= tick) {
                double span = after.tick() - before.tick();
                float f = span <= 0.0D ? 1.0F : (float) ((tick - before.tick()) / span);
                return new float[] {before.x() + (after.x() - before.x()) * f,
                        before.y() + (after.y() - before.y()) * f, before.z() + (after.z() - before.z()) * f};
            }
            before = after;
        }
        return new float[] {before.x(), before.y(), before.z()};
    }
}
