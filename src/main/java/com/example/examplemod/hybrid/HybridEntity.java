/*
 * Implements a tamable creature whose behavior is set by a HybridKind passed to the constructor,
 * with a HybridAbilities helper owning the extra abilities and their goal. Short timed actions are
 * kept as a synced integer ACTION plus its start tick ACTION_START. The server tick in m_8107_
 * advances them: it applies attack contact once at kind.contactTick, fires a hop at tick 4, and
 * clears built-in actions after their duration. The client's GeckoLib controller reads the same
 * synced values in animate to pick and restart clips. Riding adds saddle handling, rider steering,
 * queued jumps (a second air jump for ROOSTERSTEED), gliding and rider-commanded attacks. Goal
 * installation waits for the first server-side m_8107_ pass, after kind and abilities have been
 * assigned.
 */
package com.example.examplemod.hybrid;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HybridEntity extends TamableAnimal implements GeoEntity, PlayerRideableJumping {
    /**
     * Current action code: 0 none, 1 the kind's attack, 2 hurt reaction, 3 hop. Values from
     * HybridAbilities.FETCH upward belong to abilities and are not ended by the built-in duration
     * check.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    /**
     * World tick at which the current action began. Elapsed time is measured from it for contact
     * timing and duration, and animate uses it as the key for restarting one-shot clips.
     */
    private static final EntityDataAccessor<Long> ACTION_START = SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Tick recorded in m_6667_, used by animate as the sequence key of the death clip.
     */
    private static final EntityDataAccessor<Long> DEATH_START = SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_244073_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final HybridKind kind;
    private final HybridAbilities abilities;
    /**
     * Set once an attack reaches kind.contactTick, so one attack action applies contact damage at
     * most once, whether or not it hits.
     */
    private boolean attackContactDone;
    /**
     * Keeps the hop action from launching more than one jump.
     */
    private boolean hopLaunched;
    /**
     * Yaw captured when an attack starts. Both the rotation lock and rider target search read it
     * while contactFacingLocked holds.
     */
    private static final EntityDataAccessor<Float> ATTACK_YAW =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> ABILITY_PHASE =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<ItemStack> CARRIED_ITEM =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Width scale for HONEYHORN dimensions, defaulting to 1.0. m_6972_ multiplies it with
     * HIVE_HEIGHT against the normal size.
     */
    private static final EntityDataAccessor<Float> HIVE_WIDTH =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HIVE_HEIGHT =
            SynchedEntityData.m_135353_(HybridEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Set only for rider-commanded attacks. It makes m_8107_ search for a target at contact time
     * instead of using actionTarget.
     */
    private Player actionRider;
    /**
     * Pending rider jump, consumed by m_274498_ on the next controlled travel step.
     */
    private boolean riderJump;
    private int riderJumpCooldown;
    /**
     * ROOSTERSTEED jump stage: 0 ready, 1 after the ground jump, 2 once an air jump is queued. It
     * resets on landing or when there is no rider.
     */
    private int roosterJumps;
    private LivingEntity actionTarget;
    /**
     * Ticks until another attack may start. Each attack sets it to kind.actionTicks + 12, and it
     * is saved with the entity.
     */
    private int attackCooldown;
    /**
     * Set to 18 after each automatic hop. While above zero it blocks the next hop and freezes
     * horizontal ground movement when unridden.
     */
    private int hopCooldown;
    /**
     * Long.MIN_VALUE matches neither a game tick nor the -1 used for looping clips, so the first
     * animate call always resets the controller.
     */
    private long animationSequence = Long.MIN_VALUE;
    private String selectedAnimation = "";
    private boolean goalsReady;

    /**
     * Aquatic kinds get smooth swimming control and zero pathing cost on water. Flying kinds get
     * flying control, water marked -1, water edges 16, and m_20242_(true). The flying branch runs
     * second, so a kind with both flags keeps FlyingMoveControl.
     */
    public HybridEntity(EntityType<? extends HybridEntity> type, Level level, HybridKind kind) {
        super(type, level);
        this.kind = kind;
        abilities = new HybridAbilities(this);
        m_274367_(1.0F);
        if (kind.aquatic()) {
            f_21342_ = new SmoothSwimmingMoveControl(this, 85, 20, 1.8F, 1.0F, false);
            m_21441_(BlockPathTypes.WATER, 0.0F);
            m_21441_(BlockPathTypes.WATER_BORDER, 0.0F);
        }
        if (kind.flying()) {
            f_21342_ = new FlyingMoveControl(this, 20, true);
            m_21441_(BlockPathTypes.WATER, -1.0F);
            m_21441_(BlockPathTypes.WATER_BORDER, 16.0F);
            m_20242_(true);
        }
    }

    public HybridKind getKind() { return kind; }

    public HybridAbilities abilities() { return abilities; }

    /**
     * Returns early when both values already match, so m_6210_ only runs on a real change. Calling
     * (1.5, 2.0) from the defaults writes both and refreshes once.
     */
    public void setHiveDimensions(float width, float height) {
        if (f_19804_.m_135370_(HIVE_WIDTH) == width && f_19804_.m_135370_(HIVE_HEIGHT) == height) return;
        f_19804_.m_135381_(HIVE_WIDTH, width);
        f_19804_.m_135381_(HIVE_HEIGHT, height);
        m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions normal = super.m_6972_(pose);
        return kind == HybridKind.HONEYHORN && f_19804_.m_285897_(HIVE_WIDTH)
                ? EntityDimensions.m_20395_(normal.f_20377_ * f_19804_.m_135370_(HIVE_WIDTH), normal.f_20378_ * f_19804_.m_135370_(HIVE_HEIGHT))
                : normal;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if ((key == HIVE_WIDTH || key == HIVE_HEIGHT) && f_19804_.m_285897_(HIVE_HEIGHT)) m_6210_();
    }

    @Override
    public boolean canTrample(BlockState state, BlockPos pos, float distance) {
        return kind != HybridKind.BRISTLEHOP && super.canTrample(state, pos, distance);
    }

    @Override
    public boolean m_5830_() {
        if (abilities != null && action() == HybridAbilities.HIVE && abilities.personality().safeSelectedHiveBoundary()) return false;
        return super.m_5830_();
    }

    public int abilityPhase() { return f_19804_.m_135370_(ABILITY_PHASE); }

    public void setAbilityPhase(int phase) { f_19804_.m_135381_(ABILITY_PHASE, phase); }

    public ItemStack carriedItem() { return f_19804_.m_135370_(CARRIED_ITEM); }

    public void setCarriedItem(ItemStack stack) { f_19804_.m_135381_(CARRIED_ITEM, stack.m_41777_()); }

    /**
     * Package-level entry point so HybridAbilities can start actions through the same path that
     * resets contact and hop flags and stamps the start tick.
     */
    void beginAbilityAction(int action) {
        beginAction(action);
    }

    /**
     * Ends any action and drops attack context. ACTION_START is left as is, since the next
     * beginAction overwrites it.
     */
    void clearAbilityAction() {
        f_19804_.m_135381_(ACTION, 0);
        actionTarget = null;
        actionRider = null;
    }

    /**
     * Counts itself, the owner, m_7307_ allies, and other tamables whose owner UUID equals this
     * one's non-null owner.
     */
    public boolean friendlyTo(LivingEntity target) {
        return target == this || m_21830_(target) || m_7307_(target)
                || target instanceof TamableAnimal pet && m_21805_() != null && m_21805_().equals(pet.m_21805_());
    }

    /**
     * Non-player targets pass after the liveness, spectator, vehicle and sight checks. Player
     * targets also need a ServerLevel where m_129799_ holds, and then either no controlling player
     * (rider first, then owner) or that player's m_7099_ approval.
     */
    public boolean validAbilityTarget(LivingEntity target) {
        if (!target.m_6084_() || target.m_5833_() || friendlyTo(target)
                || target.m_20365_(this) || !m_142582_(target)) return false;
        if (!(target instanceof Player player) || !(m_9236_() instanceof ServerLevel server)) return true;
        Player owner = m_6688_() instanceof Player rider ? rider
                : m_269323_() instanceof Player tamed ? tamed : null;
        return server.m_7654_().m_129799_() && (owner == null || owner.m_7099_(player));
    }

    public boolean contactRange(LivingEntity target) { return inContactRange(target); }

    /**
     * Server only. Direction x and z are negated before the knockback call, and knockback is
     * skipped when its strength is 0 or less.
     */
    public boolean abilityHit(LivingEntity target, float amount, double knockback, Vec3 direction) {
        if (m_9236_().f_46443_ || !validAbilityTarget(target)) return false;
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), amount);
        if (hit) {
            m_21335_(target);
            if (knockback > 0d) target.m_147240_(knockback, -direction.f_82479_, -direction.f_82481_);
        }
        return hit;
    }

    @Override
    protected void m_8099_() {
        // Goals are installed lazily on the first server-side aiStep.
    }

    /**
     * Lower numbers run first. Defensive kinds get SpecialAttackGoal plus retaliation targeting,
     * and companions also add owner-based targeting at 0 and 1. Other kinds panic instead. Aquatic
     * kinds register both random swimming and the stroll or fly goal at priority 6.
     */
    private void installGoals() {
        goalsReady = true;
        if (!kind.aquatic()) f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        if (kind.defensive()) {
            f_21345_.m_25352_(2, new SpecialAttackGoal());
            f_21346_.m_25352_(2, new HurtByTargetGoal(this));
            if (kind.companion()) {
                f_21346_.m_25352_(0, new OwnerHurtByTargetGoal(this));
                f_21346_.m_25352_(1, new OwnerHurtTargetGoal(this));
            }
        } else {
            f_21345_.m_25352_(2, new PanicGoal(this, 1.6));
        }
        f_21345_.m_25352_(3, abilities.activityGoal());
        if (kind.companion()) f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.2, 6.0F, 2.0F, kind.flying()));
        f_21345_.m_25352_(5, new TemptGoal(this, 1.1, kind.temptingFood(), false));
        if (kind.aquatic()) f_21345_.m_25352_(6, new RandomSwimmingGoal(this, 1.0, 30));
        f_21345_.m_25352_(6, kind.flying() ? new WaterAvoidingRandomFlyingGoal(this, 1.0) : new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        if (m_6095_().m_204041_().m_205785_().m_135782_().m_135815_().matches("buzzhowl|honeyhorn")) {
            FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
            nav.m_26440_(false);
            nav.m_7008_(false);
            nav.m_26443_(true);
            return nav;
        }
        if (m_6095_().m_204041_().m_205785_().m_135782_().m_135815_().matches("shellram|mirelotl|mossback|gloomgill|reefclaw")) {
            return new AmphibiousPathNavigation(this, level);
        }
        return super.m_6037_(level);
    }

    /**
     * Health and speed come from the kind. The last attribute is 5.0 for kinds whose action is
     * "headbutt" and 3.0 otherwise, and the middle two values are fixed.
     */
    public static AttributeSupplier.Builder attributes(HybridKind kind) {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, kind.health)
                .m_22268_(Attributes.f_22279_, kind.speed)
                .m_22268_(Attributes.f_22280_, 0.35)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22281_, kind.action.equals("headbutt") ? 5.0 : 3.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ATTACK_YAW, 0.0F);
        f_19804_.m_135372_(HIVE_WIDTH, 1.0F);
        f_19804_.m_135372_(HIVE_HEIGHT, 1.0F);
        f_19804_.m_135372_(ABILITY_PHASE, 0);
        f_19804_.m_135372_(CARRIED_ITEM, ItemStack.f_41583_);
        f_19804_.m_135372_(SADDLED, false);
        f_19804_.m_135372_(ACTION, 0);
        f_19804_.m_135372_(ACTION_START, 0L);
        f_19804_.m_135372_(DEATH_START, 0L);
    }

    public int action() { return f_19804_.m_135370_(ACTION); }

    public long actionStart() { return f_19804_.m_135370_(ACTION_START); }
    public long deathStart() { return f_19804_.m_135370_(DEATH_START); }

    /**
     * For an attack, the facing yaw is the rider's yaw when rider-commanded, else the direction
     * toward actionTarget, else the current yaw. A target at dx=0, dz=5 gives atan2(0,5)=0°; one
     * at dx=5, dz=0 gives atan2(-5,0)=-90°.
     */
    private void beginAction(int action) {
        attackContactDone = false;
        hopLaunched = false;
        if (action == 1) {
            Vec3 aim = actionTarget == null ? Vec3.f_82478_ : actionTarget.m_20182_().m_82546_(m_20182_());
            float yaw = actionRider != null ? actionRider.m_146908_() : actionTarget != null
                    ? (float) Math.toDegrees(Math.atan2(-aim.f_82479_, aim.f_82481_)) : m_146908_();
            f_19804_.m_135381_(ATTACK_YAW, yaw);
            holdContactFacing();
        }
        f_19804_.m_135381_(ACTION_START, m_9236_().m_46467_());
        f_19804_.m_135381_(ACTION, action);
    }

    /**
     * Inclusive of the contact tick: with contactTick 6 and a start at tick 100, facing stays
     * locked from tick 100 through tick 106.
     */
    public boolean contactFacingLocked() {
        return action() == 1 && m_9236_().m_46467_() - actionStart() <= kind.contactTick;
    }

    private void holdContactFacing() {
        float yaw = f_19804_.m_135370_(ATTACK_YAW);
        m_146922_(yaw); f_20885_ = yaw; f_20883_ = yaw;
    }

    /**
     * True only for hopping kinds while action 3 runs.
     */
    public boolean physicsHop() { return kind.hopping() && action() == 3; }

    /**
     * kind is checked for null because this can be queried before the constructor finishes.
     */
    @Override
    public boolean m_6898_(ItemStack stack) { return kind != null && kind.food(stack); }
    /**
     * Breeding is disabled: no mate is accepted and no offspring is created.
     */
    @Override public boolean m_7848_(Animal other) { return false; }
    @Override public @Nullable AgeableMob m_142606_(ServerLevel level, AgeableMob mate) { return null; }

    @Override
    protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
        if (stack.m_150930_(Items.f_42459_)) player.m_21008_(hand, ItemUtils.m_41813_(stack, player, new ItemStack(Items.f_42447_)));
        else super.m_142075_(player, hand, stack);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (HybridPersonality.sleeping(action())) {
            if (!m_9236_().f_46443_) {
                if (m_6898_(player.m_21120_(hand))) {
                    m_142075_(player, hand, player.m_21120_(hand));
                    // A baby is aged by the amount m_216967_ derives from its negated age; adults
                    // heal 4 instead. The personality wakes whether or not food was given.
                    if (m_6162_()) m_146740_(m_216967_(-m_146764_()), true);
                    else m_5634_(4.0F);
                }
                abilities.personality().wake();
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        ItemStack stack = player.m_21120_(hand);
        if (kind.rideable() && !m_6162_() && m_21824_() && m_21830_(player)) {
            if (stack.m_150930_(Items.f_42450_) && !isSaddled()) {
                if (!m_9236_().f_46443_) {
                    f_19804_.m_135381_(SADDLED, true);
                    // The saddle is consumed unless the player's m_150110_().f_35937_ flag is set.
                    if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                }
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
            // Mounting needs an empty hand, no m_36341_, a saddle and no current passenger.
            // Abilities, sitting, navigation and target are cleared first so nothing steers
            // against the rider.
            if (stack.m_41619_() && !player.m_36341_() && isSaddled() && !m_20160_()) {
                if (!m_9236_().f_46443_) {
                    abilities.cancel();
                    m_21839_(false);
                    f_21344_.m_26573_();
                    m_6710_(null);
                    player.m_20329_(this);
                }
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
        }
        // Food goes to the first applicable use: growing a baby, taming an untamed tameable kind,
        // healing 4 when hurt, or a celebration. If none applies it returns PASS and the item is
        // not consumed.
        if (m_6898_(stack)) {
            if (m_9236_().f_46443_) return InteractionResult.CONSUME;
            if (m_6162_()) {
                m_142075_(player, hand, stack);
                m_146740_(m_216967_(-m_146764_()), true);
            } else if (kind.tameable() && !m_21824_()) {
                m_142075_(player, hand, stack);
                m_21828_(player);
                // Broadcasts entity event 7 after m_21828_ sets the owner.
                m_9236_().m_7605_(this, (byte) 7);
            } else if (m_21223_() < m_21233_()) {
                m_142075_(player, hand, stack);
                m_5634_(4.0F);
            } else if (abilities.canCelebrate(player)) {
                m_142075_(player, hand, stack);
            } else return InteractionResult.PASS;
            abilities.fed(player);
            return InteractionResult.SUCCESS;
        }
        if (m_21824_() && m_21830_(player) && stack.m_41619_()) {
            if (!m_9236_().f_46443_) {
                abilities.cancel();
                m_21839_(!m_21827_());
                f_21344_.m_26573_();
                m_6710_(null);
                // Entering the sitting state also ends any action, so an attack cannot keep
                // running while seated.
                if (m_21827_()) { f_19804_.m_135381_(ACTION, 0); actionTarget = null; actionRider = null; }
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_8107_() {
        // Goals are added once, on the first server-side pass, before the superclass tick runs
        // them.
        if (!m_9236_().f_46443_ && !goalsReady) installGoals();
        super.m_8107_();
        if (riderJumpCooldown > 0) riderJumpCooldown--;
        // Without a rider no jump may stay queued. Touching ground with no pending jump re-arms
        // the ROOSTERSTEED double jump.
        if (m_6688_() == null) { riderJump = false; roosterJumps = 0; }
        if (m_20096_() && !riderJump) roosterJumps = 0;
        if (!m_6109_() && !m_20096_()) riderJump = false;
        // Runs on both sides before the server-only return, so the attack facing holds on the
        // client as well.
        if (contactFacingLocked()) holdContactFacing();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        if (attackCooldown > 0) attackCooldown--;
        if (hopCooldown > 0) hopCooldown--;
        // Flying kinds fall under gravity only while in water.
        if (kind.flying()) m_20242_(!m_20069_());
        int current = action();
        long elapsed = m_9236_().m_46467_() - actionStart();
        // Rider attacks choose their victim at the contact tick from what lies ahead of
        // ATTACK_YAW, and get none if the rider can no longer command.
        if (current == 1 && !attackContactDone && elapsed >= kind.contactTick && actionRider != null)
            actionTarget = canRiderCommand(actionRider) ? findRiderTarget(actionRider) : null;
        if (current == 1 && !attackContactDone && elapsed >= kind.contactTick && actionTarget != null
                && actionTarget.m_6084_() && !m_7307_(actionTarget) && m_142582_(actionTarget)
                && inContactRange(actionTarget)) {
            // Calls the superclass attack directly, since this class's m_7327_ override would
            // start another action instead of dealing damage.
            super.m_7327_(actionTarget);
            if (kind.action.equals("headbutt"))
                actionTarget.m_147240_(0.8, m_20185_() - actionTarget.m_20185_(), m_20189_() - actionTarget.m_20189_());
            if (kind.action.equals("sting"))
                actionTarget.m_147207_(new MobEffectInstance(MobEffects.f_19614_, 60), this);
        }
        // Marked after the contact tick even on a miss, so a target that walks into range later is
        // not struck.
        if (current == 1 && elapsed >= kind.contactTick) attackContactDone = true;
        // The hop launches 4 ticks into action 3, and only from the ground, out of fluid, and not
        // sitting.
        if (current == 3 && !hopLaunched && elapsed >= 4) {
            hopLaunched = true;
            if (m_20096_() && !m_20072_() && !m_21827_()) m_6135_();
        }
        // Attacks last kind.actionTicks, hurt 8 and hop 16. Ability actions get 0 and are skipped
        // by the range check, so HybridAbilities ends them.
        int duration = current == 1 ? kind.actionTicks : current == 2 ? 8 : current == 3 ? 16 : 0;
        if (current > 0 && current <= 3 && elapsed >= duration) {
            f_19804_.m_135381_(ACTION, 0);
            actionTarget = null;
            actionRider = null;
        }
        // Hopping kinds start a hop whenever idle on dry ground, not sitting, and
        // f_21344_.m_26571_() is false, then wait 18 ticks.
        if (kind.hopping() && action() == 0 && m_20096_() && !m_20069_() && !m_21827_()
                && !f_21344_.m_26571_() && hopCooldown == 0)
            { beginAction(3); hopCooldown = 18; }
        abilities.tick();
    }

    private boolean inContactRange(LivingEntity target) {
        // Reach is half the summed widths plus 0.65, compared squared. Widths 1.0 and 0.6 give
        // 1.45, so contact needs a squared distance of at most 2.1025.
        double reach = (m_20205_() + target.m_20205_()) * 0.5 + 0.65;
        return m_20280_(target) <= reach * reach;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Melee interrupts ability actions (FETCH and up) and busy abilities that are not yet shown
        // as an action.
        if (!m_9236_().f_46443_ && (action() >= HybridAbilities.FETCH || abilities.busy() && action() == 0)) abilities.cancel();
        if (!m_9236_().f_46443_ && kind.defensive() && !m_6162_() && action() == 0 && attackCooldown <= 0 && target instanceof LivingEntity living && !m_7307_(target)) {
            actionRider = null;
            actionTarget = living; beginAction(1);
            attackCooldown = kind.actionTicks + 12; return true;
        }
        return false;
    }

    /**
     * Only a tamed entity has an owner, and only a player whose UUID equals the stored owner UUID
     * matches.
     */
    @Override public boolean m_21830_(LivingEntity entity) { return m_21824_() && entity instanceof Player && m_21805_() != null && m_21805_().equals(entity.m_20148_()); }

    public boolean isSaddled() { return f_19804_.m_135370_(SADDLED); }
    /**
     * One passenger at most, and it must be the owner; babies, unsaddled or dead entities accept
     * none.
     */
    @Override protected boolean m_7310_(Entity passenger) {
        return kind.rideable() && !m_6162_() && m_6084_() && isSaddled() && m_20197_().isEmpty() && passenger instanceof Player player && m_21830_(player);
    }
    /**
     * Control goes only to the owning player in the first passenger slot while saddled. Otherwise
     * the entity runs its own AI.
     */
    @Override public @Nullable LivingEntity m_6688_() {
        return isSaddled() && m_146895_() instanceof Player player && m_21830_(player) ? player : null;
    }

    /**
     * During CHARGE the server drives movement even while ridden.
     */
    @Override public boolean m_6109_() { return action() == HybridAbilities.CHARGE ? !m_9236_().f_46443_ : super.m_6109_(); }
    @Override public boolean m_21515_() { return super.m_21515_() && m_6688_() == null; }
    /**
     * Passengers sit at 65% of the entity's height.
     */
    @Override public double m_6048_() { return m_20206_() * 0.65; }
    /**
     * Tries sides at yaw offsets 90, -90, 180 and then 0. For each side it scans every passenger
     * pose and block heights from the entity's floor to its box top, skipping Blocks.f_49991_, and
     * takes the first fitting spot. The superclass result is used only if none fits.
     */
    @Override public Vec3 m_7688_(LivingEntity passenger) {
        for (float turn : new float[]{ 90.0F, -90.0F, 180.0F, 0.0F }) {
            Vec3 offset = m_19903_(m_20205_(), passenger.m_20205_(), m_146908_() + turn);
            double x = m_20185_() + offset.f_82479_, z = m_20189_() + offset.f_82481_;
            for (Pose pose : passenger.m_7431_())
                for (int y = (int) Math.floor(m_20186_()); y <= Math.ceil(m_20191_().f_82292_); y++) {
                    BlockPos pos = BlockPos.m_274561_(x, y, z);
                    double floor = m_9236_().m_45573_(pos);
                    if (DismountHelper.m_38439_(floor) && !m_9236_().m_8055_(pos).m_60713_(Blocks.f_49991_)) {
                        Vec3 destination = new Vec3(x, y + floor, z);
                        if (DismountHelper.m_38456_(m_9236_(), passenger, passenger.m_21270_(pose).m_82383_(destination))) {
                            passenger.m_20124_(pose); return destination;
                        }
                    }
                }
        }
        return super.m_7688_(passenger);
    }
    @Override public boolean m_275843_() { return !kind.aquatic(); }

    @Override
    protected Vec3 m_274312_(Player rider, Vec3 input) {
        // CHARGE ignores rider input entirely.
        if (action() == HybridAbilities.CHARGE) return Vec3.f_82478_;
        float forward = rider.f_20902_ > 0.0F ? rider.f_20902_ : rider.f_20902_ * 0.25F;
        double vertical = kind.flying() || kind.aquatic() && m_20069_()
                ? -Math.sin(Math.toRadians(rider.m_146909_())) * forward : 0.0;
        return new Vec3(rider.f_20900_ * 0.5, vertical, forward);
    }

    @Override
    protected float m_245547_(Player rider) {
        return (float) (m_21133_(Attributes.f_22279_) * (rider.m_20142_() ? 1.3 : 1.0));
    }

    @Override
    protected void m_274498_(Player rider, Vec3 input) {
        if (action() == HybridAbilities.CHARGE) return;
        m_19915_(contactFacingLocked() ? f_19804_.m_135370_(ATTACK_YAW) : rider.m_146908_(), rider.m_146909_() * 0.5F);
        f_20885_ = f_20883_ = f_19859_ = m_146908_(); f_21344_.m_26573_(); m_6710_(null);
        if (!m_6109_() || !riderJump) return;
        if (m_20096_() || kind == HybridKind.ROOSTERSTEED && roosterJumps == 2) {
            if (m_20096_()) m_6135_();
            else { m_20334_(m_20184_().f_82479_, 0.48, m_20184_().f_82481_); f_19812_ = true; }
            riderJump = false;
        }
    }

    public boolean m_7132_() { return kind.rideable() && !kind.flying() && !m_6162_() && isSaddled(); }
    public int m_245614_() { return riderJumpCooldown; }
    /**
     * ROOSTERSTEED accepts one ground jump (stage 1) and then one air jump (stage 2); further
     * requests fail until landing. Other kinds must be on the ground. The cooldown is 2 ticks for
     * ROOSTERSTEED and 10 for others.
     */
    public boolean requestRiderJump() {
        if (!m_7132_() || !m_6084_() || m_6688_() == null
                || riderJump || riderJumpCooldown > 0 || m_20072_() || m_20077_()) return false;
        if (kind == HybridKind.ROOSTERSTEED) {
            if (m_20096_() && roosterJumps == 0) roosterJumps = 1;
            else if (!m_20096_() && roosterJumps == 1) roosterJumps = 2;
            else return false;
        } else if (!m_20096_()) return false;
        riderJump = true; riderJumpCooldown = kind == HybridKind.ROOSTERSTEED ? 2 : 10;
        return true;
    }
    /**
     * Jump strength is ignored; every jump input becomes a single queued jump request.
     */
    @Override public void m_7888_(int strength) { requestRiderJump(); }
    @Override public void m_7199_(int strength) { m_7888_(strength); }
    @Override public void m_8012_() {}

    @Override
    protected void m_5907_() {
        super.m_5907_();
        if (isSaddled()) { m_19998_(Items.f_42450_); f_19804_.m_135381_(SADDLED, false); }
    }

    /**
     * Requires the server side, a living saddled defensive adult, and its owner riding as the
     * controlling passenger.
     */
    public boolean canRiderCommand(Player rider) {
        return !m_9236_().f_46443_ && m_6084_() && !m_6162_() && kind.defensive() && isSaddled()
                && rider.m_6084_() && !rider.m_5833_() && rider.m_20202_() == this
                && m_6688_() == rider && m_21830_(rider);
    }

    /**
     * Ability actions are cancelled before the checks run. RAMSTEED turns the request into a
     * charge through abilities; other kinds start a rider-aimed attack whose target is chosen at
     * contact.
     */
    public boolean requestRiderAttack(Player rider) {
        if (!m_9236_().f_46443_ && action() >= HybridAbilities.FETCH) abilities.cancel();
        if (!canRiderCommand(rider) || action() != 0 || attackCooldown > 0) return false;
        if (kind == HybridKind.RAMSTEED) return abilities.startCharge(rider);
        actionTarget = null; actionRider = rider; beginAction(1);
        attackCooldown = kind.actionTicks + 12;
        return true;
    }

    /**
     * Candidates lie within the box grown by 2 and in contact range, and must pass the filters.
     * Horizontally they must be within a dot product of 0.35 of ATTACK_YAW's direction, which is
     * about 69.5° either side, unless nearly straight above or below. The nearest remaining one
     * wins. The ServerLevel cast relies on canRiderCommand having required the server side.
     */
    private LivingEntity findRiderTarget(Player rider) {
        Vec3 forward = Vec3.m_82498_(0.0F, f_19804_.m_135370_(ATTACK_YAW));
        return m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(2.0),
                target -> target != this && target != rider && target.m_6084_() && !target.m_5833_() && !m_7307_(target)
                        && !target.m_20365_(this) && inContactRange(target) && m_142582_(target)
                        && !(target instanceof TamableAnimal pet && rider.m_20148_().equals(pet.m_21805_()))
                        && (!(target instanceof Player player) || rider.m_7099_(player)
                            && ((ServerLevel) m_9236_()).m_7654_().m_129799_())
                        && ((target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82556_() < 0.01)
                            || target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_().m_82526_(forward) >= 0.35))
                .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        if (abilities != null && !m_9236_().f_46443_) abilities.onRemove(reason);
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean damaged = super.m_6469_(source, amount);
        if (!damaged || m_9236_().f_46443_ || !m_6084_()) return damaged;
        abilities.cancel(); actionTarget = null; actionRider = null; beginAction(2);
        return damaged;
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (!m_9236_().f_46443_) { abilities.cancel(); abilities.dropCarried(); }
        if (!m_9236_().f_46443_) { f_19804_.m_135381_(DEATH_START, m_9236_().m_46467_()); f_19804_.m_135381_(ACTION, 0);
            actionTarget = null; actionRider = null; }
        super.m_6667_(source);
    }

    @Override
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 40 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_20068_() {
        return super.m_20068_() || kind == HybridKind.ROOSTERSTEED && !m_9236_().f_46443_
                && m_6688_() != null && !m_6109_() && !m_20096_();
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return !kind.flying() && kind != HybridKind.HARESTEED && kind != HybridKind.ROOSTERSTEED
                && super.m_142535_(distance, multiplier, source);
    }

    @Override public boolean m_6040_() { return kind.aquatic() || super.m_6040_(); }
    @Override public boolean m_6063_() { return !kind.aquatic() && super.m_6063_(); }

    @Override
    protected void m_6135_() {
        super.m_6135_();
        if (kind == HybridKind.HARESTEED) {
            Vec3 forward = Vec3.m_82498_(0.0F, m_146908_()).m_82490_(0.75);
            Vec3 velocity = m_20184_();
            m_20334_(velocity.f_82479_ + forward.f_82479_, velocity.f_82480_ + 0.48, velocity.f_82481_ + forward.f_82481_);
            f_19812_ = true;
        }
    }

    /**
     * Gliding means a living ROOSTERSTEED that is airborne, out of fluid, not itself riding, and
     * moving downward.
     */
    public boolean isGliding() {
        return kind == HybridKind.ROOSTERSTEED && m_6084_() && !m_20096_() && !m_20072_() && !m_20077_()
                && !m_20159_() && m_20184_().f_82480_ < 0.0;
    }

    /**
     * Gliding caps descent at -0.12 and clears f_19789_ both before and after movement. Aquatic
     * kinds in water and flying kinds in air use their own damped motion (0.9 and 0.91 per step),
     * and sitting zeroes input. Unridden hopping kinds stop horizontally on the ground while the
     * hop cooldown runs.
     */
    @Override public void m_7023_(Vec3 input) {
        boolean gliding = isGliding();
        if (gliding) {
            m_20334_(m_20184_().f_82479_, Math.max(-0.12, m_20184_().f_82480_), m_20184_().f_82481_);
            f_19789_ = 0.0F;
        }
        if (kind.aquatic() && m_20069_()) {
            if (m_6109_()) {
                m_19920_(0.1F, m_21827_() ? Vec3.f_82478_ : input); m_6478_(MoverType.SELF, m_20184_());
                m_20256_(m_20184_().m_82490_(0.9));
            } m_267651_(false);
        } else if (kind.flying() && !m_20069_() && !m_20077_()) {
            if (m_6109_()) {
                m_19920_(m_6113_(), m_21827_() ? Vec3.f_82478_ : input);
                m_6478_(MoverType.SELF, m_20184_());
                m_20256_(m_20184_().m_82490_(0.91));
            }
            m_267651_(false);
        } else {
            if (m_6688_() == null && kind.hopping() && m_20096_()
                    && hopCooldown > 0 && !m_20072_()) { input = Vec3.f_82478_; m_20334_(0.0, m_20184_().f_82480_, 0.0); }
            super.m_7023_(m_21827_() ? Vec3.f_82478_ : input);
        }
        if (gliding && isGliding()) {
            Vec3 velocity = m_20184_();
            // If still gliding, horizontal speed grows by 14/13, about 7.7% per step, so a 0.13
            // speed becomes 0.14.
            m_20334_(velocity.f_82479_ * (14.0 / 13.0), Math.max(-0.12, velocity.f_82480_), velocity.f_82481_ * (14.0 / 13.0));
            f_19789_ = 0.0F;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("HybridAttackCooldown", attackCooldown);
        tag.m_128379_("HybridSaddled", isSaddled());
        tag.m_128365_("HybridCarriedItem", carriedItem().m_41739_(new CompoundTag()));
        abilities.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(SADDLED, tag.m_128471_("HybridSaddled"));
        attackCooldown = Math.max(0, tag.m_128451_("HybridAttackCooldown"));
        f_19804_.m_135381_(ACTION, 0); actionTarget = null; actionRider = null;
        setCarriedItem(ItemStack.m_41712_(tag.m_128469_("HybridCarriedItem"))); abilities.load(tag);
        riderJump = false; roosterJumps = 0; riderJumpCooldown = 0;
        if (kind == HybridKind.HARESTEED && Math.abs(m_21051_(Attributes.f_22279_).m_22115_() - 0.32) < 1.0E-8)
            m_21051_(Attributes.f_22279_).m_22100_(kind.speed);
    }

    /**
     * Chases the current target at speed 1.5 and asks m_7327_ for an attack once in contact and
     * sight. While any action runs it stops navigation instead. It keeps MOVE and LOOK and runs
     * its tick every game tick.
     */
    private final class SpecialAttackGoal extends Goal {
        SpecialAttackGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() {
            boolean valid = m_6688_() == null && !m_6162_() && !m_21827_()
                    && m_5448_() != null && m_5448_().m_6084_() && !m_7307_(m_5448_());
            // Before targeting, stale ability actions are cleared. The goal still never starts
            // during DODGE.
            if (valid && (action() >= HybridAbilities.FETCH || abilities.busy() && action() == 0))
                abilities.cancel();
            // Refuses to start while unrelated stale ability work is cancelled and during DODGE.
            return valid && action() != HybridAbilities.DODGE;
        }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            LivingEntity target = m_5448_(); if (target == null) return;
            // Looking at the target is skipped while the attack facing is locked, so ATTACK_YAW is
            // not overridden.
            if (!contactFacingLocked()) m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (action() != 0) { f_21344_.m_26573_(); return; }
            f_21344_.m_5624_(target, 1.5);
            if (inContactRange(target) && m_142582_(target)) m_7327_(target);
        }
        @Override public void m_8041_() { f_21344_.m_26573_(); }
    }

    /**
     * Death takes priority. An empty string from HybridAbilities.clip means no one-shot clip, so
     * animate falls back to locomotion.
     */
    public String animationAction() {
        if (m_21224_()) return "death";
        return switch (action()) { case 1 -> kind.action; case 2 -> "hurt"; case 3 -> "hop";
            default -> HybridAbilities.clip(action()); };
    }

    /**
     * Thresholds use 3D speed when flying or in water and horizontal speed otherwise. With
     * runAnimationSpeed 0.3, speeds above 0.189 pick "run", and below 0.015 "idle".
     */
    public String locomotionClip() {
        double speed = kind.flying() || m_20072_()
                ? m_20184_().m_82553_() : Math.sqrt(m_20184_().m_165925_());
        if (kind.flying()) return speed < 0.015 ? "idle" : speed > 0.18 ? "fly_fast" : "fly";
        if (m_20072_()) return kind.underwaterIdle() && speed < 0.015 ? "float" : "swim";
        if (!m_20096_()) return "jump";
        return speed < 0.015 ? "idle" : speed > kind.runAnimationSpeed() * 0.63 ? "run" : "walk";
    }

    private PlayState animate(AnimationState<HybridEntity> state) {
        String clip = animationAction(); boolean oneShot = !clip.isEmpty();
        double speed = Math.sqrt(m_20184_().m_165925_());
        if (kind.flying() || m_20072_()) speed = m_20184_().m_82553_();
        if (!oneShot) clip = locomotionClip();
        long sequence = m_21224_() ? deathStart() : oneShot ? actionStart() : -1L;
        // The controller resets when the clip changes, or when the same one-shot restarts with a
        // new start tick. Death, hurt and actions first seen 2 or more ticks late snap with no
        // blend; sleeping blends over 3 ticks, others over 2.
        if (!selectedAnimation.equals(clip) || oneShot && animationSequence != sequence) {
            boolean lateAction = oneShot && m_9236_().m_46467_() - sequence >= 2;
            state.getController().transitionLength(!m_21224_() && action() != 2 && !lateAction
                    ? HybridPersonality.sleeping(action()) ? 3 : 2 : 0);
            state.getController().forceAnimationReset();
            selectedAnimation = clip; animationSequence = sequence;
        }
        // Moving clips scale playback to speed over the kind's reference speed, halved for babies,
        // clamped to 0.5–1.8. Walk speed 0.1 at 0.15 plays at 1.5.
        state.getController().setAnimationSpeed(!oneShot && !clip.equals("jump") && !clip.equals("idle") && !clip.equals("float")
                ? Mth.m_14008_(speed / (((clip.equals("run") || clip.equals("fly_fast") ? kind.runAnimationSpeed() : kind.walkAnimationSpeed()) * (m_6162_() ? 0.5 : 1.0))), 0.5, 1.8) : 1.0);
        // One-shots hold their last frame, except SWARM, DANCE and SLEEP_IDLE, which loop; "jump"
        // also holds.
        state.getController().setAnimation(RawAnimation.begin().then("animation." + kind.id + "." + clip,
                oneShot && action() != HybridAbilities.SWARM && action() != HybridAbilities.DANCE && action() != HybridAbilities.SLEEP_IDLE || clip.equals("jump")
                        ? Animation.LoopType.HOLD_ON_LAST_FRAME : Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new SyncedHybridController(this, this::animate));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
