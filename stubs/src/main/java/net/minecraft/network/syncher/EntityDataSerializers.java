// Stand-in for Minecraft: the synched-data value kinds the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Only copying is imitated; Minecraft's serializers also write and read packet data.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.of(v -> v);
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.of(v -> v);
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.of(ItemStack::m_41777_);
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.of(v -> v);
    public static final EntityDataSerializer<Long> f_244073_ = EntityDataSerializer.of(v -> v);

    private EntityDataSerializers() {}
}
