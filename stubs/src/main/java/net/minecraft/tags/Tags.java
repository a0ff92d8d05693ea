// Stand-in for Minecraft: which blocks, items and damage types each tag holds.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class Tags {
    // Member ids per tag: the vanilla tags the mod reads, then each other tag once loaded.
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    static {
        // Fixed, partial lists: Minecraft's fences and flowers tags hold many more entries.
        vanilla(BlockTags.f_13039_, "oak_fence");
        vanilla(BlockTags.f_13041_, "dandelion", "poppy", "cornflower");
        vanilla(ItemTags.f_13149_, "dandelion", "poppy", "cornflower");
        vanilla(DamageTypeTags.f_268738_, "generic_kill", "out_of_world");
    }

    private Tags() {
    }

    private static void vanilla(TagKey<?> tag, String... ids) {
        Set<ResourceLocation> set = new LinkedHashSet<>();
        for (String id : ids) set.add(new ResourceLocation(id));
        MEMBERS.put(tag, Set.copyOf(set));
    }

    /** Whether a block, item or damage type is in the tag. */
    public static boolean contains(TagKey<?> tag, Object value) {
        Set<ResourceLocation> ids = members(tag);
        if (value instanceof DamageType type) return ids.contains(type.id());
        IForgeRegistry<?> registry = registry(tag);
        if (registry == null) return false;
        for (ResourceLocation id : ids) if (registry.getValue(id) == value) return true;
        return false;
    }

    // Another minecraft tag is empty here; a tag of any other namespace comes from its classpath JSON.
    private static synchronized <T> Set<ResourceLocation> members(TagKey<T> tag) {
        Set<ResourceLocation> ids = MEMBERS.get(tag);
        if (ids == null) {
            ids = tag.location().getNamespace().equals("minecraft") ? Set.of() : load(tag);
            MEMBERS.put(tag, ids);
        }
        return ids;
    }

    private static <T> Set<ResourceLocation> load(TagKey<T> tag) {
        String file = "data/" + tag.location().getNamespace() + "/tags/" + folder(tag) + "/" + tag.location().m_135815_() + ".json";
        InputStream in = resource(file);
        if (in == null) return Set.of();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Set<ResourceLocation> ids = new LinkedHashSet<>();
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                // Only string entries are read; an object entry with id and required, which
                // Minecraft allows, fails as IllegalStateException, and replace is ignored.
                String text = value.getAsString();
                if (text.startsWith("#")) ids.addAll(members(TagKey.m_203882_(tag.registry(), new ResourceLocation(text.substring(1)))));
                else ids.add(known(tag, new ResourceLocation(text)));
            }
            return Set.copyOf(ids);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Couldn't load tag " + tag.location() + " from " + file, e);
        }
    }

    private static ResourceLocation known(TagKey<?> tag, ResourceLocation id) {
        IForgeRegistry<?> registry = registry(tag);
        if (registry != null && registry.getValue(id) == null) throw new IllegalStateException("Unknown id " + id);
        return id;
    }

    @Nullable
    private static InputStream resource(String file) {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        InputStream in = context == null ? null : context.getResourceAsStream(file);
        return in != null ? in : Tags.class.getClassLoader().getResourceAsStream(file);
    }

    private static String folder(TagKey<?> tag) {
        String path = tag.registry().m_135782_().m_135815_();
        // Only block and item get a plural folder; Minecraft also uses entity_types, fluids and
        // game_events.
        return path.equals("block") || path.equals("item") ? path + "s" : path;
    }

    @Nullable
    private static IForgeRegistry<?> registry(TagKey<?> tag) {
        if (tag.registry().equals(Registries.BLOCK)) return ForgeRegistries.BLOCKS;
        return tag.registry().equals(Registries.f_256913_) ? ForgeRegistries.ITEMS : null;
    }
}
