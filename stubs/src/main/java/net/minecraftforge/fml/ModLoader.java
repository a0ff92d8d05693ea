// Stand-in for Forge: the host's mod loader (finds, constructs and sets up the mods).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static String modId;
    private static EventBus modBus;
    private static Object modInstance;

    /** Starts from scratch each call, then loads every mod named in a META-INF/mods.toml. */
    public static void load(Dist dist, Path gameDir) {
        reset(dist);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<EventBus> buses = new ArrayList<>();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                List<Class<?>> classes = classes(toml, loader);
                for (String id : modIds(toml)) buses.add(construct(id, dist, classes));
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the mods", e);
        }
        if (buses.isEmpty()) throw new IllegalStateException("No mod found in any META-INF/mods.toml");
        postAll(buses, () -> new RegisterEvent(Registries.BLOCK, ForgeRegistries.BLOCKS));
        postAll(buses, () -> new RegisterEvent(Registries.f_256913_, ForgeRegistries.ITEMS));
        postAll(buses, () -> new RegisterEvent(Registries.ENTITY_TYPE, ForgeRegistries.ENTITY_TYPES));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        postAll(buses, () -> new EntityAttributeCreationEvent(attributes));
        DefaultAttributes.putAll(attributes);
        for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.keys())
            postAll(buses, () -> new BuildCreativeModeTabContentsEvent(key, CreativeModeTabs.tab(key)));
        // Every config type is loaded here from the config folder on either dist. In Forge, CLIENT
        // configs load only on the client, and SERVER configs are kept per world under
        // serverconfig and load when a server starts.
        for (ModConfig config : ModLoadingContext.get().configs)
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        if (dist == Dist.CLIENT) {
            postAll(buses, RegisterKeyMappingsEvent::new);
            postAll(buses, EntityRenderersEvent.RegisterRenderers::new);
        }
    }

    /** The mod being loaded, or the last one loaded. */
    public static String modId() {
        return modId;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static Object modInstance() {
        return modInstance;
    }

    private static void reset(Dist dist) {
        ((EventBus) MinecraftForge.EVENT_BUS).reset();
        ForgeRegistries.reset();
        CreativeModeTabs.reset();
        ModLoadingContext.get().configs.forEach(config -> config.getSpec().unload());
        ModLoadingContext.get().configs.clear();
        Minecraft.m_91087_().resetKeyMappings();
        DefaultAttributes.reset();
        if (dist == Dist.CLIENT) EntityRenderers.reset();
        modId = null;
        modBus = null;
        modInstance = null;
    }

    /** Registers the mod's subscribers for this dist, then constructs the @Mod class. */
    private static EventBus construct(String id, Dist dist, List<Class<?>> classes) {
        modId = id;
        modBus = new EventBus();
        modInstance = null;
        Class<?> modClass = null;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) modClass = type;
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id)) && Arrays.asList(sub.value()).contains(dist))
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + id);
        try {
            modInstance = modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException("Mod constructor failed: " + id, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod class needs a public no-arg constructor: " + modClass, e);
        }
        return modBus;
    }

    private static void postAll(List<EventBus> buses, Supplier<? extends Event> event) {
        buses.forEach(bus -> bus.post(event.get()));
    }

    /** The modId entries of the [[mods]] tables (the dependency tables name other mods). */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[")) inMods = trimmed.equals("[[mods]]");
                else if (inMods) MOD_ID.matcher(trimmed).results().forEach(m -> ids.add(m.group(1)));
            }
        }
        return ids;
    }

    /** Classes of the class path root (directory or jar) that holds this mods.toml. */
    private static List<Class<?>> classes(URL toml, ClassLoader loader)
            throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names;
        if (toml.getProtocol().equals("jar")) {
            URL jar = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(jar.toURI()))) {
                names = classNames(fs.getPath("/"));
            }
        } else {
            names = classNames(Path.of(toml.toURI()).getParent().getParent());
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) classes.add(Class.forName(name, false, loader));
        return classes;
    }

    private static List<String> classNames(Path root) throws IOException {
        String separator = root.getFileSystem().getSeparator();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    .map(name -> name.substring(0, name.length() - 6).replace(separator, "."))
                    .sorted().toList();
        }
    }

    private ModLoader() {}
}
