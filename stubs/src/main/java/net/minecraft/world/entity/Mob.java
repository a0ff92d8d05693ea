// Stand-in for Minecraft: a mob: goal and target selectors, navigation, move/look/jump controls, target, melee.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * Runs the target selector, goal selector, navigation, a custom step and the move, look and jump
 * controls in that order on each server AI step, and deals melee damage and knockback from the
 * matching attributes.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    public MoveControl f_21342_;
    public PathNavigation f_21344_;
    protected LookControl lookControl;
    protected JumpControl jumpControl;
    private final Map<BlockPathTypes, Float> malus = new EnumMap<>(BlockPathTypes.class);
    private LivingEntity target;
    private boolean noAi, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        lookControl = new LookControl(this);
        jumpControl = new JumpControl(this);
        f_21344_ = m_6037_(level);
        if (!level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22279_).m_22268_(Attributes.f_22277_, 16.0)
                .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void m_8099_() {}

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation m_21573_() { return f_21344_; }
    public MoveControl m_21566_() { return f_21342_; }
    public LookControl m_21563_() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public int m_8132_() { return 40; }
    public int getMaxHeadYRot() { return 75; }
    public int getHeadRotSpeed() { return 10; }
    public double followRange() { return m_21133_(Attributes.f_22277_); }
    public boolean isWithinRestriction() { return true; }

    public void m_21441_(BlockPathTypes type, float value) { malus.put(type, value); }
    public float getPathfindingMalus(BlockPathTypes type) { return malus.getOrDefault(type, type.getMalus()); }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistenceRequired = true; }

    /**
     * Returns the group data unchanged, skipping Minecraft's random follow-range bonus and
     * left-handed roll.
     */
    @Nullable public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    @Override public boolean m_21515_() { return super.m_21515_() && !noAi; }

    @Override protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
        customServerAiStep();
        f_21342_.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep() {}

    /** Brain-driven animals walk and look where their memories say. */
    protected void tickBrain() { m_6274_().tick(this); }

    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Melee: the attack damage attribute, knockback from the attack knockback attribute. */
    @Override public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        AttributeInstance knockback = m_21051_(Attributes.ATTACK_KNOCKBACK);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback != null && knockback.getValue() > 0 && target instanceof LivingEntity living) {
                // Adds no enchantment bonus, and does not cut this mob's own motion to 0.6 as
                // Minecraft does after a knockback hit.
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(knockback.getValue() * 0.5, Math.sin(yaw), -Math.cos(yaw));
            }
            m_21335_(target);
        }
        return hit;
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
