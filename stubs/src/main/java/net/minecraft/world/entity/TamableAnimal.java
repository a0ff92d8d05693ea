// Stand-in for Minecraft: an animal a player can tame: owner, tame flag, sit orders and sitting pose.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps tame and sitting-pose flags in synced data, resolves the owner UUID to a player in the
 * level, and saves and restores the ordered-to-sit flag with NBT.
 */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private static final EntityDataAccessor<Boolean> DATA_TAME = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SITTING_POSE = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135035_);
    private UUID owner;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_TAME, false);
        f_19804_.m_135372_(DATA_SITTING_POSE, false);
    }

    public boolean m_21824_() { return f_19804_.m_135370_(DATA_TAME); }
    public void m_7105_(boolean tame) { f_19804_.m_135381_(DATA_TAME, tame); }
    @Override @Nullable public UUID m_21805_() { return owner; }
    public void m_21816_(@Nullable UUID owner) { this.owner = owner; }

    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    @Override @Nullable public LivingEntity m_269323_() { return m_9236_().getPlayerByUUID(owner); }

    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }

    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return f_19804_.m_135370_(DATA_SITTING_POSE); }
    public void setInSittingPose(boolean sitting) { f_19804_.m_135381_(DATA_SITTING_POSE, sitting); }

    /**
     * Refuses the owner and pets tamed by the same owner, while Minecraft's base version always
     * returns true.
     */
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        return target != owner && !(target instanceof TamableAnimal pet && pet.m_21824_() && owner.m_20148_().equals(pet.m_21805_()));
    }

    @Override public boolean m_7307_(Entity other) {
        if (m_21824_()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        m_7105_(owner != null);
        orderedToSit = tag.m_128471_("Sitting");
        setInSittingPose(orderedToSit);
    }
}
