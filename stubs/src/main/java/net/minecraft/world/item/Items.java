// Stand-in for Minecraft: the vanilla items the mod names (and the block items blocks give), with their ids.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    private static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();

    /**
     * Only the items listed here exist, each a plain Item; Minecraft registers every item, gives
     * block items and buckets classes of their own, and has the water bucket leave a bucket when
     * crafted.
     */
    public static final Item AIR = plain("air");
    public static final Item f_41905_ = plain("stone");
    public static final Item f_41939_ = plain("dandelion");
    public static final Item POPPY = plain("poppy");
    public static final Item CORNFLOWER = plain("cornflower");
    public static final Item f_41982_ = plain("cactus");
    public static final Item f_41911_ = plain("bamboo");
    public static final Item f_41867_ = plain("seagrass");
    public static final Item f_42129_ = plain("hay_block");
    public static final Item f_42398_ = plain("stick");
    public static final Item f_42404_ = plain("wheat_seeds");
    public static final Item f_42578_ = plain("melon_seeds");
    public static final Item f_42577_ = plain("pumpkin_seeds");
    public static final Item f_42733_ = plain("beetroot_seeds");
    public static final Item f_271133_ = plain("torchflower_seeds");
    public static final Item f_42405_ = plain("wheat");
    public static final Item f_42518_ = plain("slime_ball");
    public static final Item f_276468_ = plain("sniffer_egg");
    public static final Item f_42450_ = add("saddle", new Item.Properties().stacksTo(1));
    public static final Item BUCKET = add("bucket", new Item.Properties().stacksTo(16));
    public static final Item f_42447_ = add("water_bucket", new Item.Properties().stacksTo(1));
    public static final Item f_42459_ = add("tropical_fish_bucket", new Item.Properties().stacksTo(1));
    public static final Item f_42579_ = food("beef", 3, true);
    public static final Item f_42526_ = food("cod", 2, false);
    public static final Item f_42527_ = food("salmon", 2, false);
    public static final Item f_42619_ = food("carrot", 3, false);
    public static final Item f_42677_ = food("golden_carrot", 6, false);
    public static final Item f_42780_ = food("sweet_berries", 2, false);
    public static final Item f_151079_ = food("glow_berries", 2, false);

    static {
        // Block items that only Block.asItem() reaches.
        for (String id : List.of("grass_block", "oak_log", "oak_leaves", "glowstone", "magma_block", "chest", "farmland",
                "oak_fence", "campfire", "soul_campfire", "beehive")) plain(id);
    }

    private Items() {
    }

    /** The vanilla items by id, in declaration order. */
    public static Map<ResourceLocation, Item> vanilla() { return Collections.unmodifiableMap(VANILLA); }

    private static Item plain(String id) { return add(id, new Item.Properties()); }

    /**
     * Food holds nutrition and the meat flag only; Minecraft's food also has saturation and
     * effects.
     */
    private static Item food(String id, int nutrition, boolean meat) {
        return add(id, new Item.Properties().food(new FoodProperties(nutrition, meat)));
    }

    private static Item add(String id, Item.Properties properties) {
        Item item = new Item(properties);
        VANILLA.put(new ResourceLocation(id), item);
        return item;
    }
}
