// Stand-in for Minecraft: a living entity: health, attributes, hurt and death, effects, hands, travel physics, riding input.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * Keeps health in synced data, clamped to the max health attribute, and tracks effects, hands and
 * who last hurt whom; each tick runs air, effects, AI and movement physics, and a hurt that drops
 * health to zero leads to death and removal 20 ticks later.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeMap attributes;
    private final Brain<?> brain = new Brain<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final ItemStack[] hands = { ItemStack.f_41583_, ItemStack.f_41583_ };
    public float f_20900_, yya, f_20902_;
    public float f_20883_, f_20885_;
    public int f_20916_, f_20919_, invulnerableTime;
    public float walkSpeed;
    protected boolean dead, jumping;
    private float lastHurt, speed;
    private int noJumpDelay;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        m_21153_(m_21233_());
        m_274367_(0.6F);
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH, 1.0F); }

    // ---- attributes and health
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.id());
        return instance.getValue();
    }

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH, Math.max(0.0F, Math.min(m_21233_(), health))); }
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public boolean m_6162_() { return false; }
    public Brain<?> m_6274_() { return brain; }
    public float m_6113_() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isJumping() { return jumping; }
    @Override public float getYHeadRot() { return f_20885_; }
    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    public boolean m_6040_() { return false; }
    public boolean m_21515_() { return !m_9236_().f_46443_; }
    @Override public boolean m_6109_() { return m_6688_() instanceof Player rider ? rider.isLocalPlayer() : m_21515_(); }

    // ---- hands
    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    // ---- combat memory
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = f_19797_;
        }
    }

    // ---- effects
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        if (!m_6084_()) return false;
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null || old.getAmplifier() < effect.getAmplifier() || old.getDuration() < effect.getDuration()) effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    @Nullable public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            int interval = Math.max(1, 25 >> effect.getAmplifier());
            // Only this one effect deals damage as it ticks, while in Minecraft each effect runs
            // its own tick action, such as healing or wither damage.
            if (effect.getEffect() == MobEffects.f_19614_ && effect.getDuration() % interval == 0 && m_21223_() > 1.0F) {
                m_6469_(m_269291_().magic(), 1.0F);
            }
            if (!effect.tick()) effects.remove(effect.getEffect());
        }
    }

    // ---- hurt and death
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_213877_() || m_9236_().f_46443_ || m_21224_()) return false;
        boolean bypass = source.m_269533_(DamageTypeTags.f_268738_);
        if (invulnerableTime > 10 && !bypass) {
            if (amount <= lastHurt) return false;
            actuallyHurt(amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            // Damage comes off health as given: armor, absorption and resistance, which Minecraft
            // applies first, are skipped here.
            actuallyHurt(amount);
            f_20916_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        Entity direct = source.m_7640_();
        if (direct != null && direct != this) m_147240_(0.4, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void actuallyHurt(float amount) { m_21153_(m_21223_() - amount); }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        dead = true;
        if (source.m_7639_() instanceof LivingEntity killer) killer.m_21335_(this);
        // Only m_5907_, which is empty here, runs; Minecraft also drops loot table items and
        // experience.
        if (!m_9236_().f_46443_) m_5907_();
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    protected void m_5907_() {}

    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    public void kill() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    public void m_147240_(double strength, double x, double z) {
        AttributeInstance resistance = m_21051_(Attributes.KNOCKBACK_RESISTANCE);
        strength *= 1.0 - (resistance == null ? 0.0 : resistance.getValue());
        if (strength <= 0.0) return;
        f_19812_ = true;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(old.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_,
                old.f_82481_ / 2.0 - push.f_82481_);
    }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Jump boost does not lower fall damage here as it does in Minecraft; for example, a
        // 5-block fall with multiplier 1 gives ceil(2) = 2.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this)).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    // ---- ticking
    @Override public void tick() {
        super.tick();
        m_8107_();
        if (!m_20159_()) f_20883_ = approach(f_20883_, m_146908_(), 30.0F);
    }

    private static float approach(float from, float to, float max) {
        float delta = net.minecraft.util.Mth.wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, delta));
    }

    @Override public void baseTick() {
        super.baseTick();
        if (m_6084_()) {
            if (m_5830_()) m_6469_(m_269291_().inWall(), 1.0F);
            if (isEyeInWater() && !m_6040_()) {
                setAirSupply(m_20146_() - 1);
                if (m_20146_() <= -20) {
                    setAirSupply(0);
                    m_6469_(m_269291_().drown(), 2.0F);
                }
                if (m_20159_() && m_20202_().m_275843_()) m_8127_();
            } else {
                setAirSupply(Math.min(m_6062_(), m_20146_() + 4));
            }
        }
        if (f_20916_ > 0) f_20916_--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (m_21224_()) m_6153_();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (!m_9236_().f_46443_) tickEffects();
    }

    public void m_8107_() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_, Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_);
        if (m_21224_()) {
            jumping = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (m_21515_()) {
            serverAiStep();
        }
        if (jumping) {
            if (m_20069_() || m_20077_()) m_20256_(m_20184_().m_82520_(0.0, 0.04, 0.0));
            else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        if (m_20159_()) return;
        if (m_6688_() instanceof Player rider && m_6084_()) travelRidden(rider, new Vec3(f_20900_, yya, f_20902_));
        else m_7023_(new Vec3(f_20900_, yya, f_20902_));
    }

    protected void serverAiStep() {}

    private void travelRidden(Player rider, Vec3 input) {
        Vec3 ridden = m_274312_(rider, input);
        m_274498_(rider, ridden);
        if (m_6109_()) {
            setSpeed(m_245547_(rider));
            m_7023_(ridden);
        } else {
            m_267651_(false);
            m_20256_(Vec3.f_82478_);
        }
    }

    protected Vec3 m_274312_(Player rider, Vec3 input) { return input; }
    protected void m_274498_(Player rider, Vec3 input) {}
    protected float m_245547_(Player rider) { return m_6113_(); }

    /** Plain physics: water and lava drag, ground friction and air control, gravity 0.08. */
    public void m_7023_(Vec3 input) {
        if (!m_6109_()) {
            m_267651_(false);
            return;
        }
        double gravity = m_20068_() ? 0.0 : GRAVITY;
        if (m_20069_() || m_20077_()) {
            double drag = m_20069_() ? 0.8 : 0.5;
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(drag);
            m_20334_(v.f_82479_, v.f_82480_ - gravity / 16.0, v.f_82481_);
        } else {
            boolean ground = m_20096_();
            // Ground friction is fixed at 0.546 whatever the block below, while Minecraft
            // multiplies the block's slipperiness by 0.91, so ice slides less here.
            float friction = ground ? 0.546F : 0.91F;
            m_19920_(ground ? m_6113_() : 0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_ * friction, (v.f_82480_ - gravity) * 0.98, v.f_82481_ * friction);
        }
        m_267651_(false);
    }

    public void m_267651_(boolean includeHeight) {
        double dx = m_20185_() - xo, dy = includeHeight ? m_20186_() - yo : 0.0, dz = m_20189_() - zo;
        float target = (float) Math.min(1.0, Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0);
        walkSpeed += (target - walkSpeed) * 0.4F;
    }

    protected void m_6135_() {
        Vec3 v = m_20184_();
        // Jump speed is a fixed 0.42, without Minecraft's block jump factor or jump boost.
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        if (m_20142_()) {
            double yaw = Math.toRadians(m_146908_());
            m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        f_19812_ = true;
    }

    // ---- riding
    @Override protected void dismountFrom(Entity vehicle) {
        if (m_213877_()) return;
        Vec3 spot = vehicle.m_7688_(this);
        m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, m_146908_(), m_146909_());
    }

    public List<Pose> m_7431_() { return List.of(Pose.STANDING); }

    public AABB m_21270_(Pose pose) {
        EntityDimensions size = m_6972_(pose);
        return new AABB(-size.f_20377_ / 2.0, 0.0, -size.f_20377_ / 2.0, size.f_20377_ / 2.0, size.f_20378_, size.f_20377_ / 2.0);
    }

    // ---- NBT
    @Override protected void m_7380_(CompoundTag tag) {
        // Attribute base values go into a compound keyed by attribute id, not Minecraft's list
        // that also holds modifiers, and active effects are not saved.
        tag.putFloat("Health", m_21223_());
        tag.putShort("HurtTime", (short) f_20916_);
        tag.putShort("DeathTime", (short) f_20919_);
        CompoundTag bases = new CompoundTag();
        for (AttributeInstance instance : attributes.all()) bases.m_128347_(instance.getAttribute().id(), instance.m_22115_());
        tag.m_128365_("Attributes", bases);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        CompoundTag bases = tag.m_128469_("Attributes");
        for (AttributeInstance instance : attributes.all()) {
            if (bases.m_128441_(instance.getAttribute().id())) instance.m_22100_(bases.m_128459_(instance.getAttribute().id()));
        }
        if (tag.m_128441_("Health")) m_21153_(tag.getFloat("Health"));
        f_20916_ = tag.getShort("HurtTime");
        f_20919_ = tag.getShort("DeathTime");
    }
}
