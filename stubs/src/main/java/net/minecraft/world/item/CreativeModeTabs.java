// Stand-in for Minecraft: the vanilla creative tabs by key.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "creative_mode_tab"));
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    /**
     * Only these four tabs exist here; Minecraft also has tabs such as combat, tools and redstone.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = tab("natural_blocks");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = tab("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> f_256731_ = tab("spawn_eggs");

    private static ResourceKey<CreativeModeTab> tab(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(REGISTRY, new ResourceLocation("minecraft", name));
        TABS.put(key, new CreativeModeTab());
        return key;
    }

    /** Every tab key, in tab order. */
    public static Set<ResourceKey<CreativeModeTab>> keys() {
        return Collections.unmodifiableSet(TABS.keySet());
    }

    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.get(key);
    }

    /** Empties every tab. */
    public static void reset() {
        TABS.values().forEach(tab -> tab.displayItems.clear());
    }

    private CreativeModeTabs() {}
}
