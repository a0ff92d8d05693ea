// Stand-in for Forge: the block, item and entity type registries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE);

    static {
        reset();
    }

    /** Back to the vanilla entries only. */
    public static void reset() {
        ((ForgeRegistry<Block>) BLOCKS).reset(Blocks.vanilla());
        ((ForgeRegistry<Item>) ITEMS).reset(Items.vanilla());
        ((ForgeRegistry<EntityType<?>>) ENTITY_TYPES).reset(EntityType.vanilla());
    }

    private ForgeRegistries() {}
}
