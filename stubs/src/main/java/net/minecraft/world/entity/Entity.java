// Stand-in for Minecraft: an entity: position, motion, rotation, box, block collision, riding, removal, NBT.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    public static final double GRAVITY = 0.08;

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }

    private final EntityType<?> type;
    private final Level level;
    private final int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public final SynchedEntityData f_19804_;
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private float yRot, xRot;
    public float f_19859_, xRotO;
    public double xo, yo, zo;
    private boolean onGround, horizontalCollision, verticalCollision, noGravity, sprinting;
    private boolean wasTouchingWater, wasInLava;
    public float f_19789_;
    public boolean f_19794_;
    public int f_19797_;
    public boolean f_19812_;
    private int remainingFireTicks, airSupply = 300;
    private float maxUpStep;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        this.dimensions = m_6972_(Pose.STANDING);
        this.box = dimensions.makeBoundingBox(position);
    }

    protected void m_8097_() {}

    // ---- identity
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int getId() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.damageSources(); }
    public boolean isLocalPlayer() { return false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position, motion, rotation
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public float eyeHeight() { return dimensions.f_20378_ * 0.85F; }
    public double m_20188_() { return position.f_82480_ + eyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public AABB m_20191_() { return box; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) yRot = yaw; }
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) xRot = pitch; }
    protected void m_19915_(float yaw, float pitch) { m_146922_(yaw % 360.0F); m_146926_(pitch % 360.0F); }
    public void m_5618_(float yaw) {}
    public void m_5616_(float yaw) {}
    /**
     * Returns the body yaw here, while Minecraft's base entity returns 0 and only living entities
     * keep a separate head yaw.
     */
    public float getYHeadRot() { return yRot; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        box = dimensions.makeBoundingBox(position);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        xo = x; yo = y; zo = z;
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        xRotO = pitch;
    }

    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }

    public double m_20280_(Entity other) { return position.m_82557_(other.position); }
    public float m_20270_(Entity other) { return (float) position.m_82554_(other.position); }

    // ---- dimensions and pose
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }

    public void m_6210_() {
        dimensions = m_6972_(pose);
        box = dimensions.makeBoundingBox(position);
    }

    public Pose getPose() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }

    public void m_7350_(EntityDataAccessor<?> key) {}

    // ---- state flags
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean horizontalCollision() { return horizontalCollision; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_20069_() { return wasTouchingWater; }
    public boolean m_20072_() { return wasTouchingWater; }
    public boolean m_20077_() { return wasInLava; }
    /**
     * Fire immunity is not checked here; in Minecraft a fire-immune entity never counts as
     * burning.
     */
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int m_20146_() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int m_6062_() { return 300; }
    public boolean m_5833_() { return false; }
    public boolean m_6063_() { return true; }
    public boolean canBeCollidedWith() { return false; }
    public void m_274367_(float step) { maxUpStep = step; }
    public float maxUpStep() { return maxUpStep; }
    public boolean m_7307_(Entity other) { return false; }

    public boolean m_5830_() {
        if (f_19794_) return false;
        AABB eye = AABB.m_165882_(m_146892_(), m_20205_() * 0.8, 1.0E-6, m_20205_() * 0.8);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(eye.f_82288_, eye.f_82289_, eye.f_82290_),
                BlockPos.m_274561_(eye.f_82291_, eye.f_82292_, eye.f_82293_))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60828_(level, pos) && state.m_60812_(level, pos).m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
                    .toAabbs().stream().anyMatch(b -> b.intersects(eye))) return true;
        }
        return false;
    }

    /** Forge's farmland trampling check. */
    public boolean canTrample(BlockState state, BlockPos pos, float fallDistance) {
        // Unlike Forge, this skips the mob-griefing rule for non-player tramplers and draws from
        // the entity's random instead of the level's.
        return random.nextFloat() < fallDistance - 0.5F && this instanceof LivingEntity
                && m_20205_() * m_20205_() * m_20206_() > 0.512F;
    }

    // ---- ticking
    public void tick() { baseTick(); }

    public void baseTick() {
        xo = m_20185_(); yo = m_20186_(); zo = m_20189_();
        f_19859_ = yRot;
        xRotO = xRot;
        f_19797_++;
        updateFluidState();
        if (remainingFireTicks > 0) {
            // Runs on both sides and even in lava; Minecraft clears fire on the client and skips
            // this damage in lava.
            if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
            remainingFireTicks--;
        }
        // Minecraft discards a plain entity this far below the world and only gives living
        // entities this damage; here a plain entity just ignores it.
        if (m_20186_() < net.minecraft.world.level.Level.MIN_Y - 64) m_6469_(m_269291_().m_269341_(), 4.0F);
    }

    private void updateFluidState() {
        wasTouchingWater = false;
        wasInLava = false;
        boolean fire = false;
        AABB inside = box.m_82406_(0.001);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(inside.f_82288_, inside.f_82289_, inside.f_82290_),
                BlockPos.m_274561_(inside.f_82291_, inside.f_82292_, inside.f_82293_))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60819_().isWater()) wasTouchingWater = true;
            if (state.m_60819_().isLava()) wasInLava = true;
            if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) fire = true;
        }
        // Lava here sets the same 160 ticks as a fire block; Minecraft sets 300 for lava and also
        // deals lava damage.
        if (wasTouchingWater) { f_19789_ = 0.0F; remainingFireTicks = 0; }
        else if (wasInLava || fire) remainingFireTicks = Math.max(remainingFireTicks, 160);
    }

    public boolean isEyeInWater() {
        // Tests only the block at the eye, ignoring the water surface height and the small offset
        // Minecraft takes off the eye height.
        return level.m_8055_(BlockPos.m_274446_(m_146892_())).m_60819_().isWater();
    }

    public void rideTick() {
        m_20256_(Vec3.f_82478_);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    protected void positionRider(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.ridingOffset(), m_20189_());
    }

    public double m_6048_() { return dimensions.f_20378_ * 0.75; }
    public double ridingOffset() { return 0.0; }

    // ---- movement and collision
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) return;
        Vec3 scaled = (length > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
        motion = motion.m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_, scaled.f_82481_ * cos + scaled.f_82479_ * sin);
    }

    /** Moves by delta, stopped by colliding blocks; steps up low edges; lands, counts and applies fall damage. */
    public void m_6478_(MoverType type, Vec3 delta) {
        // The mover type is ignored; Minecraft uses it to limit piston pushes.
        if (f_19794_) {
            m_146884_(position.m_82549_(delta));
            return;
        }
        Vec3 allowed = collide(box, delta);
        boolean blockedX = allowed.f_82479_ != delta.f_82479_, blockedZ = allowed.f_82481_ != delta.f_82481_;
        boolean landing = delta.f_82480_ < 0 && allowed.f_82480_ != delta.f_82480_;
        if (maxUpStep > 0 && (blockedX || blockedZ) && (onGround || landing)) {
            Vec3 up = collide(box, new Vec3(0, maxUpStep, 0));
            AABB raised = box.m_82383_(up);
            Vec3 across = collide(raised, new Vec3(delta.f_82479_, 0, delta.f_82481_));
            AABB moved = raised.m_82383_(across);
            Vec3 down = collide(moved, new Vec3(0, -up.f_82480_ + Math.min(0, delta.f_82480_), 0));
            Vec3 stepped = up.m_82549_(across).m_82549_(down);
            if (stepped.m_165925_() > allowed.m_165925_() + 1.0E-7) allowed = stepped;
        }
        box = box.m_82383_(allowed);
        position = new Vec3((box.f_82288_ + box.f_82291_) / 2, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2);
        horizontalCollision = allowed.f_82479_ != delta.f_82479_ || allowed.f_82481_ != delta.f_82481_;
        verticalCollision = allowed.f_82480_ != delta.f_82480_;
        onGround = verticalCollision && delta.f_82480_ < 0;
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // Minecraft routes landing through the block fallen on, which can change or cancel
                // the damage; here it goes straight to m_142535_ with multiplier 1.
                m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
                f_19789_ = 0.0F;
            }
        } else if (allowed.f_82480_ < 0) {
            f_19789_ -= (float) allowed.f_82480_;
        }
        motion = new Vec3(allowed.f_82479_ != delta.f_82479_ ? 0 : motion.f_82479_, verticalCollision ? 0 : motion.f_82480_,
                allowed.f_82481_ != delta.f_82481_ ? 0 : motion.f_82481_);
    }

    private Vec3 collide(AABB from, Vec3 delta) {
        List<AABB> obstacles = new ArrayList<>(level.blockCollisions(from.m_82369_(delta)));
        for (var shape : level.m_183134_(this, from.m_82369_(delta))) obstacles.addAll(shape.toAabbs());
        double dy = delta.f_82480_;
        for (AABB o : obstacles) dy = o.collideY(from, dy);
        AABB box = from.move(0, dy, 0);
        boolean xFirst = Math.abs(delta.f_82479_) >= Math.abs(delta.f_82481_);
        double dx = delta.f_82479_, dz = delta.f_82481_;
        if (xFirst) {
            for (AABB o : obstacles) dx = o.collideX(box, dx);
            box = box.move(dx, 0, 0);
            for (AABB o : obstacles) dz = o.collideZ(box, dz);
        } else {
            for (AABB o : obstacles) dz = o.collideZ(box, dz);
            box = box.move(0, 0, dz);
            for (AABB o : obstacles) dx = o.collideX(box, dx);
        }
        return new Vec3(dx, dy, dz);
    }

    /**
     * Minecraft passes the fall on to each passenger here; this stub does nothing and returns
     * false.
     */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /** The point just outside a vehicle of the given width, in the yaw direction, for a passenger of the given width. */
    public static Vec3 m_19903_(double vehicleWidth, double passengerWidth, float yaw) {
        double reach = (vehicleWidth + passengerWidth + 1.0E-5) / 2.0;
        double x = -Math.sin(Math.toRadians(yaw)), z = Math.cos(Math.toRadians(yaw));
        double scale = reach / Math.max(Math.abs(x), Math.abs(z));
        return new Vec3(x * scale, 0.0, z * scale);
    }

    // ---- damage, sounds, drops, events
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void handleEntityEvent(byte event) {}

    /**
     * Plays nothing here; Minecraft plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}

    @Nullable public ItemEntity m_19998_(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        drop.m_32060_();
        // Gives null when the level refuses the drop, whereas Minecraft returns the item entity
        // anyway; Forge's drop capture is not done.
        return level.m_7967_(drop) ? drop : null;
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- riding
    public boolean m_20329_(Entity vehicle) {
        // Minecraft also refuses while the rider sneaks or its boarding cooldown runs; this stub
        // has neither check.
        if (vehicle == this || vehicle == this.vehicle || !vehicle.m_7310_(this)) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (this.vehicle != null) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
        dismountFrom(old);
    }

    protected void dismountFrom(Entity vehicle) {}

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    @Nullable public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public boolean m_20159_() { return vehicle != null; }
    @Nullable public Entity m_20202_() { return vehicle; }
    @Nullable public LivingEntity m_6688_() { return null; }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean m_20365_(Entity other) { return getRootVehicle() == other.getRootVehicle(); }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(m_20185_(), box.f_82292_, m_20189_()); }

    public boolean m_275843_() { return true; }

    /** Whether this side moves the entity: a rider that is a player moves it on its own side only. */
    public boolean m_6109_() { return m_6688_() instanceof Player rider ? rider.isLocalPlayer() : !level.f_46443_; }

    // ---- removal
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
        // Dismounts for every reason; Minecraft leaves its vehicle only when the reason destroys
        // the entity.
        m_8127_();
        level.removeEntity(this);
    }

    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    // ---- NBT
    public boolean m_20223_(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        tag.m_128359_("id", net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(new FloatTag(yRot));
        rotation.add(new FloatTag(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.putFloat("FallDistance", f_19789_);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return true;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new DoubleTag(v));
        return list;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), mot = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        if (pos.size() == 3) m_6034_(((DoubleTag) pos.get(0)).value(), ((DoubleTag) pos.get(1)).value(), ((DoubleTag) pos.get(2)).value());
        // Minecraft zeroes any loaded motion component above 10 in size and rejects non-finite
        // positions; this stub takes the stored values as they are.
        if (mot.size() == 3) m_20334_(((DoubleTag) mot.get(0)).value(), ((DoubleTag) mot.get(1)).value(), ((DoubleTag) mot.get(2)).value());
        if (rot.size() == 2) {
            m_146922_(((FloatTag) rot.get(0)).value());
            m_146926_(((FloatTag) rot.get(1)).value());
        }
        xo = m_20185_(); yo = m_20186_(); zo = m_20189_();
        // Minecraft also sets xRotO and the head and body yaw from the loaded rotation.
        f_19859_ = yRot;
        f_19789_ = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.getShort("Air");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {}

    protected void m_7378_(CompoundTag tag) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }
}
