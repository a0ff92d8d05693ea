// Stand-in for Minecraft: a mob with an age: negative is a baby growing up, positive a breeding cooldown; both count toward 0.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY = SynchedEntityData.m_135353_(AgeableMob.class, EntityDataSerializers.f_135035_);
    public static final int BABY_START_AGE = -24000;
    protected int age, forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_BABY, false);
    }

    @Nullable public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob mate);

    /**
     * Gives the stored age on both sides; Minecraft's client reports only -1 for a baby and 1
     * otherwise.
     */
    public int m_146764_() { return age; }

    public void m_146762_(int age) {
        this.age = age;
        f_19804_.m_135381_(DATA_BABY, age < 0);
    }

    @Override public boolean m_6162_() { return f_19804_.m_135370_(DATA_BABY); }

    public void m_6863_(boolean baby) { m_146762_(baby ? BABY_START_AGE : 0); }

    /** Moves the age toward adulthood by the given seconds, never past 0. */
    public void m_146740_(int seconds, boolean forced) {
        // Unlike Minecraft, this neither starts the forced-age timer nor resets the age to the
        // forced age on reaching 0.
        int old = age;
        int updated = Math.min(0, old + seconds * 20);
        m_146762_(updated);
        if (forced) forcedAge += updated - old;
    }

    /** A tenth of the remaining time, in seconds. */
    public static int m_216967_(int ticksUntilAdult) { return (int) (ticksUntilAdult / 20 * 0.1F); }

    @Override public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions size = super.m_6972_(pose);
        return f_19804_.m_285897_(DATA_BABY) && m_6162_() ? size.scale(0.5F) : size;
    }

    @Override public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (key == DATA_BABY) m_6210_();
    }

    @Override public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_6084_()) {
            if (age < 0) m_146762_(age + 1);
            else if (age > 0) m_146762_(age - 1);
        }
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
        tag.m_128405_("ForcedAge", forcedAge);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
        forcedAge = tag.m_128451_("ForcedAge");
    }
}
