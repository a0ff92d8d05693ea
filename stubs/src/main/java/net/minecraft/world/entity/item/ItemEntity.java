// Stand-in for Minecraft: an item lying in the world: its stack, pickup delay, thrower, age; falls and slides.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity implements TraceableEntity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private static final int LIFETIME = 6000;
    private int age, pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_146922_(level.random().nextFloat() * 360.0F);
        m_20334_(level.random().nextDouble() * 0.2 - 0.1, 0.2, level.random().nextDouble() * 0.2 - 0.1);
        m_32045_(stack);
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_); }

    public ItemStack m_32055_() { return f_19804_.m_135370_(DATA_ITEM); }
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM, stack); }
    public void m_32060_() { pickupDelay = 10; }
    public void m_32061_() { pickupDelay = 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void setThrower(@Nullable UUID thrower) { this.thrower = thrower; }

    @Override @Nullable public Entity m_19749_() {
        return thrower == null ? null : m_9236_().entityByUuid(thrower);
    }

    @Override public void tick() {
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        // Falls alike in any fluid here, unlike Minecraft, where item entities float up in water
        // and lava.
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        // A fixed 0.588 here, unlike Minecraft, which scales the friction of the block below by
        // 0.98, so items slide further on ice.
        float friction = m_20096_() ? 0.588F : 0.98F;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        // No age means endless here; Minecraft never despawns an item aged -32768.
        if (++age >= LIFETIME && !m_9236_().f_46443_) m_146870_();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override protected void m_7378_(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
