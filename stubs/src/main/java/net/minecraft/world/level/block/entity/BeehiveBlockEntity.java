// Stand-in for Minecraft: a beehive's block entity, storing up to three bees as saved entity data.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    private static final int MAX_OCCUPANTS = 3, COMPOUND = 10;
    // Each: EntityData (the bee's saved tag), TicksInHive, MinOccupationTicks.
    private final List<CompoundTag> bees = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void m_58741_(Entity entity, boolean hasNectar) {
        if (bees.size() >= MAX_OCCUPANTS) return;
        entity.m_8127_();
        CompoundTag data = new CompoundTag();
        // The bee's whole saved tag is kept here; vanilla strips keys such as UUID and Leash from
        // it before storing.
        if (!entity.m_20223_(data)) return;
        CompoundTag bee = new CompoundTag();
        bee.m_128365_("EntityData", data);
        bee.m_128405_("TicksInHive", 0);
        bee.m_128405_("MinOccupationTicks", hasNectar ? 2400 : 600);
        bees.add(bee);
        entity.m_146870_();
        m_6596_();
    }

    public int getOccupantCount() { return bees.size(); }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        ListTag list = new ListTag();
        for (CompoundTag bee : bees) list.add(bee.m_6426_());
        tag.m_128365_("Bees", list);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        bees.clear();
        ListTag list = tag.m_128437_("Bees", COMPOUND);
        for (int i = 0; i < list.size(); i++) bees.add(list.m_128728_(i).m_6426_());
    }
}
