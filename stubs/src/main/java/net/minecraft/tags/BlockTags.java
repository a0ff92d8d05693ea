// Stand-in for Minecraft: block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13039_ = create(new ResourceLocation("fences"));
    public static final TagKey<Block> f_13041_ = create(new ResourceLocation("flowers"));

    private BlockTags() {
    }

    public static TagKey<Block> create(ResourceLocation id) { return TagKey.m_203882_(Registries.BLOCK, id); }
}
