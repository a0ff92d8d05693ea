// Stand-in for Minecraft: the vanilla blocks the mod names, with their ids, shapes and hardness.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    private static final Map<ResourceLocation, Block> VANILLA = new LinkedHashMap<>();

    public static final Block f_50016_ = add(new Block("air", "air", Properties.of(0.0F).shape(Shapes.empty())));
    public static final Block f_50069_ = simple("stone", Properties.of(1.5F));
    public static final Block f_50440_ = simple("grass_block", Properties.of(0.6F));
    public static final Block f_49999_ = simple("oak_log", Properties.of(2.0F));
    public static final Block f_50050_ = simple("oak_leaves", Properties.of(0.2F).seeThrough());
    public static final Block f_49990_ = simple("water", Properties.of(100.0F).fluid(Fluids.WATER));
    public static final Block f_49991_ = simple("lava", Properties.of(100.0F).fluid(Fluids.LAVA));
    public static final Block f_50083_ = simple("fire", open(0.0F));
    public static final Block f_50084_ = simple("soul_fire", open(0.0F));
    public static final Block f_50087_ = simple("chest", Properties.of(2.5F).shape(box16(1, 0, 1, 15, 14, 15)).withBlockEntity());
    public static final Block f_50093_ = simple("farmland", Properties.of(0.6F).shape(box16(0, 0, 0, 16, 15, 16)));
    public static final Block f_50092_ = add(new CropBlock("wheat", "wheat_seeds"));
    public static final Block f_50249_ = add(new CropBlock("carrots", "carrot"));
    public static final Block f_50111_ = simple("dandelion", open(0.0F));
    public static final Block f_50112_ = simple("poppy", open(0.0F));
    public static final Block f_50121_ = simple("cornflower", open(0.0F));
    /**
     * Collision here is a full block tall; vanilla cactus collision stops at 15/16 of a block
     * high.
     */
    public static final Block f_50128_ = simple("cactus", Properties.of(0.4F).shape(box16(1, 0, 1, 15, 16, 15)));
    public static final Block f_50132_ = simple("oak_fence", Properties.of(2.0F).shape(box16(6, 0, 6, 10, 24, 10)));
    public static final Block f_50141_ = simple("glowstone", Properties.of(0.3F));
    public static final Block f_50450_ = simple("magma_block", Properties.of(0.5F));
    /**
     * The stalk always sits in the block's centre here; vanilla bamboo is shifted sideways by an
     * offset that depends on its position.
     */
    public static final Block f_50571_ = simple("bamboo", Properties.of(1.0F).shape(box16(6.5, 0, 6.5, 9.5, 16, 9.5)));
    public static final Block f_50683_ = simple("campfire", Properties.of(2.0F).shape(box16(0, 0, 0, 16, 7, 16)).withBlockEntity());
    public static final Block f_50684_ = simple("soul_campfire", Properties.of(2.0F).shape(box16(0, 0, 0, 16, 7, 16)).withBlockEntity());
    public static final Block f_50685_ = add(new Block("sweet_berry_bush", "sweet_berries", open(0.0F)));
    public static final Block f_50718_ = add(new BeehiveBlock("beehive"));
    /**
     * Always passable here; vanilla powder snow can hold up some entities, such as those wearing
     * leather boots.
     */
    public static final Block f_152499_ = add(new Block("powder_snow", "air", open(0.25F)));

    private Blocks() {
    }

    /** The vanilla blocks by id, in declaration order. */
    public static Map<ResourceLocation, Block> vanilla() { return Collections.unmodifiableMap(VANILLA); }

    private static Block simple(String id, Properties properties) { return add(new Block(id, id, properties)); }

    private static Block add(Block block) {
        VANILLA.put(block.id, block);
        return block;
    }

    // Passable blocks (plants, fire, powder snow): no collision.
    private static Properties open(float hardness) { return Properties.of(hardness).shape(Shapes.empty()); }

    private static VoxelShape box16(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }
}
