// Stand-in for Minecraft: data kept with a block at one position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private static final int COMPOUND = 10;
    private final BlockPos pos;
    private final BlockState state;
    private CompoundTag persistentData;
    private boolean changed;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos.m_7949_();
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }

    // Forge: free-form data of mods, saved under "ForgeData".
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Only sets a flag here; vanilla also tells the level, so the chunk is saved and neighbouring
     * comparators update.
     */
    public void m_6596_() { changed = true; }
    public boolean isChanged() { return changed; }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    public void load(CompoundTag tag) {
        if (tag.contains("ForgeData", COMPOUND)) persistentData = tag.m_128469_("ForgeData").m_6426_();
    }
}
