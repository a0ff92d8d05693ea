/*
 * Runs one idle action per hybrid kind, all on the server. idle() rolls a chance, picks the kind's
 * action and scans nearby items or blocks, and the matching start method records an intent, goal
 * and deadline through setup(). approach() then steers the pet to the goal each tick and calls
 * abilities.begin on arrival, after which actionTick() animates the running action by its age.
 * SEEDS is static and shared by every instance, holding at most one live claim per seed item, and
 * hive reservations live in HoneyhornHives. cancel() and removed() release both, and save()/load()
 * carry the airborne, hive-entry and sleep state across reloads.
 */
package com.example.examplemod.hybrid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Drives four idle behaviours, one per hybrid kind, all on the server: SEED hops at a dropped seed
 * item, HIVE walks into a beehive, SCRATCH scratches a tagged surface, and SLEEP_ENTER to
 * SLEEP_WAKE are the sleep states next to carrots. Each start method only commits once a path, a
 * stand point and any claim or reservation all check out.
 */
public final class HybridPersonality {
    /**
     * Items carrying this tag are the only ones seedValid accepts as play seeds.
     */
    public static final TagKey<Item> PLAY_SEEDS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("crossbread", "cluckclaw_play_seeds"));
    /**
     * Blocks that surfaceValid accepts for scratching; actionTick also requires the block state to
     * stay equal to the one recorded at start.
     */
    public static final TagKey<Block> SCRATCH_SURFACES = BlockTags.create(new ResourceLocation("crossbread", "ramsteed_scratch_surfaces"));
    /**
     * One seed's owner and the level time at which the claim lapses; startSeed sets that to now
     * plus 300 ticks, longer than the 200-tick approach deadline.
     */
    private record Claim(UUID pet, long expires) {}
    /**
     * Per-level map from seed item UUID to its claim, shared across all pets so two pets cannot
     * hold live claims on one item; unload() drops a level's map explicitly.
     */
    private static final Map<ServerLevel, Map<UUID, Claim>> SEEDS = new WeakHashMap<>();

    private final HybridEntity entity;
    private final HybridAbilities abilities;
    /**
     * UUID of the seed item this pet has claimed, or null; releaseSeed clears it.
     */
    private UUID seed;
    /**
     * Block the current action is aimed at: the hive, the scratch surface or the carrot patch
     * centre.
     */
    private BlockPos target;
    private BlockPos patch;
    private BlockState scratchState;
    private Direction hiveFacing;
    /**
     * anchor is where the running action is based, goal the stand point, direction a horizontal
     * unit vector for the motion and waypoint the path target, which only differs from goal for a
     * scratch.
     */
    private Vec3 anchor, goal, direction, waypoint;
    /**
     * intent is the action id still being approached, 0 when none; twitchDelay counts down the
     * twitch debounce.
     */
    private int intent, twitchDelay;
    /**
     * deadline ends the approach; restEnd is the level time at which sleep ends.
     */
    private long deadline, restEnd;
    /**
     * consumed marks a seed already taken, foodNear the previous tick's food check for edge
     * detection, and hiveCommit is set once the hive walk reaches age 88.
     */
    private boolean consumed, foodNear, hiveCommit;

    public HybridPersonality(HybridEntity entity, HybridAbilities abilities) { this.entity = entity; this.abilities = abilities; }
    /**
     * Casts without a check, so callers must be on the server; cancel() and removed() test with
     * instanceof instead.
     */
    private ServerLevel level() { return (ServerLevel) entity.m_9236_(); }
    /**
     * True from setup() until approach() arrives or cancel() clears intent.
     */
    public boolean pending() { return intent != 0; }
    /**
     * Actions SLEEP_ENTER to SLEEP_WAKE together make up the sleep cycle; SLEEP_WAKE is the
     * waking state, so several checks skip it.
     */
    public static boolean sleeping(int action) { return action >= HybridAbilities.SLEEP_ENTER && action <= HybridAbilities.SLEEP_WAKE; }

    /**
     * A seed counts only if it is non-null, alive, not removed, in the pet's own level and tagged
     * PLAY_SEEDS.
     */
    private boolean seedValid(ItemEntity item) { return item != null && item.m_6084_() && !item.m_213877_() && item.m_9236_() == entity.m_9236_() && item.m_32055_().m_204117_(PLAY_SEEDS); }
    /**
     * Resolves the stored UUID through the level; yields null if the entity is gone or is not an
     * item.
     */
    private ItemEntity seedEntity() { return seed != null && level().m_8791_(seed) instanceof ItemEntity item ? item : null; }
    private void releaseSeed() {
        // The claim is removed only when this pet owns it, so releasing never drops another pet's
        // claim.
        if (seed != null && entity.m_9236_() instanceof ServerLevel level) { Map<UUID, Claim> map = SEEDS.get(level); if (map != null) { Claim c = map.get(seed); if (c != null && c.pet.equals(entity.m_20148_())) map.remove(seed); } }
        seed = null;
    }
    private boolean route(Vec3 from, Vec3 to, double half) {
        // Samples 13 evenly spaced points from from to to, both ends included; a 3-block line is
        // checked every 0.25 blocks, and the first unsupported point fails the route.
        for (int i = 0; i <= 12; i++) if (!HybridAbilityWorld.supported(entity, from.m_165921_(to, i / 12.0), half)) return false;
        return true;
    }
    private void face(Vec3 point) {
        var away = point.m_82546_(entity.m_20182_());
        // Yaw is atan2(-dx, dz) in degrees: a point straight along +z gives 0, one along -x gives
        // 90; all three yaw setters get it so body and head line up.
        float yaw = (float) Math.toDegrees(Math.atan2(-away.f_82479_, away.f_82481_));
        entity.m_146922_(yaw); entity.m_5618_(yaw); entity.m_5616_(yaw);
    }
    /**
     * Every approach gets 200 ticks from now; waypoint defaults to the goal and only startScratch
     * overrides it.
     */
    private void setup(int action, BlockPos block, Vec3 point) { intent = action; target = block; goal = point; waypoint = point; deadline = entity.m_9236_().m_46467_() + 200L; }

    public boolean startSeed(ItemEntity item) {
        // The distance test is squared, so the seed must be within 8 blocks.
        if (entity.getKind() != HybridKind.CLUCKCLAW || !abilities.lowReady(HybridAbilities.SEED) || !seedValid(item) || entity.m_20280_(item) > 64.0 || !entity.m_142582_(item)) return false;
        // The pet stands on the seed's x and z but keeps its own height.
        Vec3 stand = new Vec3(item.m_20185_(), entity.m_20186_(), item.m_20189_());
        if (!HybridAbilityWorld.supported(entity, stand, 0.6)) return false;
        Path path = entity.m_21573_().m_7864_(item.m_20183_(), 0);
        // A start needs a path that exists and reports it can reach the target.
        if (path == null || !path.m_77403_()) return false;
        Map<UUID, Claim> map = SEEDS.computeIfAbsent(level(), ignored -> new HashMap<>());
        // Expired claims in this level are pruned first, so a lapsed claim from another pet does
        // not block this one.
        map.entrySet().removeIf(entry -> entry.getValue().expires <= level().m_46467_());
        // putIfAbsent fails when any live claim exists, including one this pet already holds.
        if (map.putIfAbsent(item.m_20148_(), new Claim(entity.m_20148_(), level().m_46467_() + 300L)) != null) return false;
        seed = item.m_20148_(); setup(HybridAbilities.SEED, null, stand); consumed = false; return true;
    }
    public boolean startHive(BlockPos hive) {
        if (entity.getKind() != HybridKind.HONEYHORN || !abilities.lowReady(HybridAbilities.HIVE) || !HoneyhornHives.validHive(level(), hive)) return false;
        // Stand point is 1.33 blocks out from the hive's bottom centre on its facing side, 0.05
        // up; a hive at (10,64,10) facing north gives (10.5, 64.05, 8.67).
        Direction facing = level().m_8055_(hive).m_61143_(BeehiveBlock.f_49563_);
        Vec3 stand = Vec3.m_82539_(hive).m_82520_(facing.m_122429_() * 1.33, 0.05, facing.m_122431_() * 1.33);
        if (!HybridAbilityWorld.clear(entity, stand, 0.25)) return false;
        Path path = entity.m_21573_().m_7864_(BlockPos.m_274446_(stand), 0);
        // The reservation is taken last, so a start that fails on the path holds no reservation.
        if (path == null || !path.m_77403_() || !HoneyhornHives.get(level()).reserve(entity, hive)) return false;
        // direction points from the stand point back into the hive, opposite the facing; hive()
        // moves the pet along it from anchor.
        setup(HybridAbilities.HIVE, hive.m_7949_(), stand); hiveCommit = false; hiveFacing = facing; direction = new Vec3(-facing.m_122429_(), 0, -facing.m_122431_()); return true;
    }
    public boolean startScratch(BlockPos surface, Vec3 feet) {
        if (entity.getKind() != HybridKind.RAMSTEED || !abilities.lowReady(HybridAbilities.SCRATCH) || !surfaceValid(surface) || !HybridAbilityWorld.supported(entity, feet, 0.2)) return false;
        // The pull point lies 0.8 blocks beyond feet, straight away from the surface centre in the
        // horizontal plane and at feet height; centre (0.5,y,0.5) with feet at x 2.0, z 0.5 gives
        // pull (2.8, feet.y, 0.5).
        Vec3 pull = feet.m_82549_(feet.m_82546_(Vec3.m_82512_(surface)).m_82542_(1, 0, 1).m_82541_().m_82490_(0.8));
        Path path = entity.m_21573_().m_7864_(BlockPos.m_274446_(pull), 0);
        // A pet already standing within 0.2 of feet needs no path.
        if (entity.m_20182_().m_82557_(feet) <= 0.2 * 0.2 || path != null && path.m_77403_()) {
            // The surface state is recorded so any change during the scratch cancels it; the pet
            // paths to pull and is then nudged onto feet.
            scratchState = level().m_8055_(surface); setup(HybridAbilities.SCRATCH, surface.m_7949_(), feet); waypoint = pull; return true;
        }
        return false;
    }
    /**
     * The block must be loaded and carry SCRATCH_SURFACES.
     */
    private boolean surfaceValid(BlockPos pos) { return pos != null && level().m_46805_(pos) && level().m_8055_(pos).m_204336_(SCRATCH_SURFACES); }
    private boolean carrots(BlockPos pos) {
        if (pos == null || !level().m_46805_(pos)) return false;
        int count = 0;
        // Walks the 3x3 square around pos at its own height; any unloaded block fails the whole
        // check rather than counting as empty.
        for (BlockPos block : BlockPos.m_121940_(pos.m_7918_(-1, 0, -1), pos.m_7918_(1, 0, 1))) { if (!level().m_46805_(block)) return false; if (level().m_8055_(block).m_60713_(Blocks.f_50249_)) count++; }
        // Two of the nine blocks must match, so a single carrot block is not a patch.
        return count >= 2;
    }
    public boolean startSleep(BlockPos carrots, Vec3 feet) {
        if (entity.getKind() != HybridKind.BRISTLEHOP || !abilities.lowReady(HybridAbilities.SLEEP_ENTER) || !carrots(carrots) || !HybridAbilityWorld.supported(entity, feet, 0.2)) return false;
        Path path = entity.m_21573_().m_7864_(BlockPos.m_274446_(feet), 0); if (path == null || !path.m_77403_()) return false;
        // patch and target both hold the patch centre; patch is what sleep keeps checking and
        // saves.
        patch = carrots.m_7949_(); setup(HybridAbilities.SLEEP_ENTER, patch, feet); return true;
    }

    public void approach() {
        // Runs each tick while intent is pending; running past the 200-tick deadline or a threat
        // cancels the approach.
        if (level().m_46467_() > deadline || abilities.threatened()) { abilities.cancel(); return; }
        if (intent == HybridAbilities.SEED) {
            ItemEntity item = seedEntity();
            // 2.25 is 1.5 squared, so a seed drifting more than 1.5 blocks from the last goal
            // cancels the approach.
            if (!seedValid(item) || !entity.m_142582_(item) || item.m_20182_().m_82557_(goal) > 2.25) { abilities.cancel(); return; }
            // The goal follows the seed's x and z each tick.
            goal = new Vec3(item.m_20185_(), entity.m_20186_(), item.m_20189_());
            entity.m_21573_().m_5624_(item, 0.6);
            // The hop only starts within 1.6 blocks, once the pickup delay is over and
            // the ground along the jump line is supported. direction and anchor are fixed here for
            // actionTick.
            if (entity.m_20182_().m_82557_(goal) < 1.6 * 1.6 && !item.m_32063_() && route(entity.m_20182_(), goal, 0.6)) { anchor = entity.m_20182_(); direction = goal.m_82546_(anchor).m_82542_(1, 0, 1).m_82541_(); face(goal); intent = 0; abilities.cooldown(HybridAbilities.SEED, HybridAbilityConfig.SEED_COOLDOWN.get()); abilities.begin(HybridAbilities.SEED); }
            // The seed approach returns here and never reaches the stand-point handling below.
            return;
        }
        // Each target is revalidated every tick; a hive must also still be reserved by this pet.
        if (intent == HybridAbilities.HIVE && (!HoneyhornHives.validHive(level(), target) || !HoneyhornHives.get(level()).reserved(entity, target))) { abilities.cancel(); return; }
        if (intent == HybridAbilities.SCRATCH && !surfaceValid(target)) { abilities.cancel(); return; }
        if (intent == HybridAbilities.SLEEP_ENTER && !carrots(patch)) { abilities.cancel(); return; }
        // reserve is called again each tick, only after the ownership check above passed.
        if (intent == HybridAbilities.HIVE) HoneyhornHives.get(level()).reserve(entity, target);
        // The goal must stay clear the whole way in.
        if (!HybridAbilityWorld.clear(entity, goal, 0.2)) { abilities.cancel(); return; }
        // Within 1.1 blocks the pathfinder is stopped and the pet is nudged at up
        // to 0.08 per tick. The hive approach skips the ground check, because its stand point may
        // overhang.
        if (entity.m_20182_().m_82557_(goal) <= 1.1 * 1.1) { entity.m_21573_().m_26573_(); var step = goal.m_82546_(entity.m_20182_()); if (intent != HybridAbilities.HIVE && !route(entity.m_20182_(), goal, 0.2)) { abilities.cancel(); return; } entity.m_6478_(MoverType.SELF, step.m_82553_() > 0.08 ? step.m_82541_().m_82490_(0.08) : step); } else entity.m_21573_().m_26519_(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_, 0.6);
        // Arrival is within 0.15 blocks (0.0225 squared). intent is cleared before begin, velocity
        // is zeroed and anchor snaps to goal; a scratch turns 5 degrees past facing the surface,
        // and sleep fixes restEnd from SLEEP_REST.
        if (entity.m_20182_().m_82557_(goal) < 0.0225) { int done = intent; intent = 0; anchor = goal; entity.m_20256_(Vec3.f_82478_); if (done == HybridAbilities.HIVE) { face(Vec3.m_82512_(target)); abilities.cooldown(HybridAbilities.HIVE, HybridAbilityConfig.HIVE_COOLDOWN.get()); } if (done == HybridAbilities.SCRATCH) { face(Vec3.m_82512_(target)); entity.m_146922_(entity.m_146908_() + 5f); entity.m_5618_(entity.m_146908_()); abilities.cooldown(HybridAbilities.SCRATCH, HybridAbilityConfig.SCRATCH_COOLDOWN.get()); } if (done == HybridAbilities.SLEEP_ENTER) { restEnd = level().m_46467_() + HybridAbilityConfig.SLEEP_REST.get(); abilities.cooldown(HybridAbilities.SLEEP_ENTER, HybridAbilityConfig.SLEEP_COOLDOWN.get()); } abilities.begin(done); }
    }
    public void actionTick(long age) {
        // abilities.still() runs every tick of every action, before the per-action branches.
        int action = entity.action(); abilities.still();
        // For these three actions, body and head yaw are pinned to the entity yaw.
        if (action == HybridAbilities.SEED || action == HybridAbilities.HIVE || action == HybridAbilities.SCRATCH) { entity.m_5618_(entity.m_146908_()); entity.m_5616_(entity.m_146908_()); }
        if (action == HybridAbilities.SEED) {
            ItemEntity item = seedEntity();
            // Until the seed is consumed it must stay within 0.5 blocks of goal (0.25 squared).
            if (!consumed && (!seedValid(item) || !entity.m_142582_(item) || item.m_20182_().m_82557_(goal) > 0.25)) { abilities.cancel(); return; }
            // Ticks 4 to 20 creep forward 0.012 per tick, about 0.2 blocks over 17 ticks.
            if (age >= 4 && age <= 20) entity.m_6478_(MoverType.SELF, direction.m_82490_(0.012));
            // Ticks 30 to 42 fly the arc with gravity off: t runs 0 to 1, and height
            // sin(t*pi)*0.36 peaks at 0.36 on age 36. Moving by the difference to the arc point
            // keeps the pet on the curve, and the route is rechecked each tick.
            if (age >= 30 && age <= 42) { if (!route(anchor, goal, 0.6)) { abilities.cancel(); return; } entity.m_20242_(true); entity.m_20256_(Vec3.f_82478_); double t = Math.min(1, (age - 30) / 12.0); entity.m_6478_(MoverType.SELF, anchor.m_165921_(goal, t).m_82520_(0, Math.sin(t * Math.PI) * 0.36, 0).m_82546_(entity.m_20182_())); }
            // At age 42 gravity is restored, the seed must be within 1.25 blocks (1.5625 squared)
            // and the claim must still be this pet's. A copy of the stack loses one item and the
            // entity is removed when that empties it.
            if (abilities.crossing(age, 42)) { entity.m_20242_(false); if (!seedValid(item) || entity.m_20280_(item) > 1.5625 || !entity.m_142582_(item)) { abilities.cancel(); return; } Map<UUID, Claim> map = SEEDS.get(level()); Claim claim = map == null ? null : map.get(seed); if (claim == null || !claim.pet.equals(entity.m_20148_())) { abilities.cancel(); return; } ItemStack stack = item.m_32055_().m_41777_(); stack.m_41774_(1); if (stack.m_41619_()) item.m_146870_(); else item.m_32045_(stack); consumed = true; releaseSeed(); entity.m_5496_(SoundEvents.f_11752_, 0.2f, 1.4f); }
        } else if (action == HybridAbilities.HIVE) hive(age);
        else if (action == HybridAbilities.SCRATCH) { if (!surfaceValid(target) || !level().m_8055_(target).equals(scratchState) || !HybridAbilityWorld.supported(entity, anchor, 0.2)) { abilities.cancel(); return; } if (abilities.crossing(age, 14) || abilities.crossing(age, 26) || abilities.crossing(age, 38)) entity.m_5496_(SoundEvents.f_12638_, 0.15f, 0.6f); }
        else if (sleeping(action)) {
            // These three entity-state checks cancel outright instead of waking the pet.
            if (entity.m_6060_() || entity.m_20072_() || entity.m_20077_()) { abilities.cancel(); return; }
            // The waking state SLEEP_WAKE is exempt, so it can play out even once the patch or rest
            // time is gone.
            if (action != HybridAbilities.SLEEP_WAKE && (!carrots(patch) || !HybridAbilityWorld.supported(entity, anchor, 0.2) || level().m_46467_() >= restEnd)) { wake(); return; }
            // The debounce counts down in every sleep state, not only in SLEEP_IDLE.
            if (twitchDelay > 0) twitchDelay--;
            boolean food = !level().m_6443_(Player.class, entity.m_20191_().m_82400_(4), player -> player.m_6084_() && !player.m_5833_() && (entity.m_6898_(player.m_21205_()) || entity.m_6898_(player.m_21206_()))).isEmpty();
            // The twitch fires only on a rising edge of food nearby (a player within 4 blocks
            // holding food in either hand) while in SLEEP_IDLE, and then waits TWITCH_DEBOUNCE
            // ticks.
            if (action == HybridAbilities.SLEEP_IDLE && food && !foodNear && twitchDelay == 0) { twitchDelay = HybridAbilityConfig.TWITCH_DEBOUNCE.get(); abilities.begin(HybridAbilities.SLEEP_TWITCH); }
            // Updated every sleep tick so the next tick can see the rising edge.
            foodNear = food;
        }
    }
    private void hive(long age) {
        // The hive must stay valid, keep the facing it had at start and still be reserved by this
        // pet.
        if (!HoneyhornHives.validHive(level(), target) || level().m_8055_(target).m_61143_(BeehiveBlock.f_49563_) != hiveFacing || !HoneyhornHives.get(level()).reserved(entity, target)) { abilities.cancel(); return; }
        HoneyhornHives.get(level()).reserve(entity, target);
        // Offset along direction by age: 0 rises to 0.33 by age 9 and holds to 26, falls to -0.32
        // by 42 and holds, then from 48 runs -0.12 up to 1.43 at 88. Age 68 gives -0.12 + 1.55*0.5
        // = 0.655.
        double travel = age <= 9 ? 0.33 * age / 9.0 : age <= 26 ? 0.33 : age <= 42 ? 0.33 - 0.65 * (age - 26) / 16.0 : age < 48 ? -0.32 : -0.12 + 1.55 * Math.min(1, (age - 48) / 40.0);
        // From age 48, over 40 ticks, width shrinks from 1 to 0.25 and height from 1 to 0.12; both
        // stay at 1 before that.
        double width = age < 48 ? 1 : 1 - 0.75 * Math.min(1, (age - 48) / 40.0);
        entity.setHiveDimensions((float) width, (float) (age < 48 ? 1 : 1 - 0.88 * Math.min(1, (age - 48) / 40.0)));
        // The planned point must be clear before any step is taken toward it.
        var point = anchor.m_82549_(direction.m_82490_(travel)); if (!hiveClear(point)) { abilities.cancel(); return; }
        // Each tick moves at most 0.13 blocks toward the planned point.
        var desired = point.m_82546_(entity.m_20182_()); if (desired.m_82553_() > 0.13) desired = desired.m_82541_().m_82490_(0.13);
        if (!hiveClear(entity.m_20182_().m_82549_(desired))) { abilities.cancel(); return; }
        // Position is set directly rather than moved with collision, which is why both steps above
        // go through hiveClear.
        entity.m_146884_(entity.m_20182_().m_82549_(desired)); if (abilities.crossing(age, 88)) hiveCommit = true;
        // Once committed and within 0.03 blocks (0.0009 squared), the pet is stored in the hive,
        // and a failed store cancels.
        if (hiveCommit && entity.m_20182_().m_82557_(point) < 0.0009 && !HoneyhornHives.get(level()).store(entity, target)) abilities.cancel();
    }
    private boolean hiveClear(Vec3 point) {
        // The box is swept to point and padded by 0.01; it must lie inside the world border and
        // touch no entity collision.
        var box = entity.m_20191_().m_82369_(point.m_82546_(entity.m_20182_())).m_82406_(0.01); if (!level().m_6857_().m_61935_(box) || !level().m_183134_(entity, box).isEmpty()) return false;
        for (BlockPos block : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (!level().m_46805_(block)) return false;
            if (block.equals(target)) continue;
            var state = level().m_8055_(block);
            // Other blocks pass only with no fluid, no hazard and a collision shape not
            // overlapping the box; the target hive is skipped so the pet can overlap it.
            if (state.m_60819_().m_76178_() && !HybridAbilityWorld.hazard(state) && !Shapes.m_83157_(Shapes.m_83064_(box), state.m_60812_(level(), block).m_83216_(block.m_123341_(), block.m_123342_(), block.m_123343_()), BooleanOp.f_82689_)) continue;
            return false;
        }
        return true;
    }
    public boolean safeSelectedHiveBoundary() {
        if (entity.m_9236_().f_46443_ || target == null || !HoneyhornHives.validHive(level(), target)) return false;
        // A box 0.8 times the entity width, centred on the eye position and nearly flat, so only
        // blocks at that height are tested.
        var box = AABB.m_165882_(entity.m_146892_(), entity.m_20205_() * 0.80, 0.000001, entity.m_20205_() * 0.80);
        for (BlockPos block : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (!level().m_46805_(block)) return false;
            if (block.equals(target)) continue;
            var state = level().m_8055_(block);
            // Any block passing the state check whose collision shape overlaps the box fails,
            // except the selected hive itself.
            if (state.m_60828_(level(), block) && Shapes.m_83157_(Shapes.m_83064_(box), state.m_60812_(level(), block).m_83216_(block.m_123341_(), block.m_123342_(), block.m_123343_()), BooleanOp.f_82689_)) return false;
        }
        return true;
    }

    /**
     * Only a sleeping pet not already waking is switched to SLEEP_WAKE; intent is cleared with it.
     */
    public void wake() { if (sleeping(entity.action()) && entity.action() != HybridAbilities.SLEEP_WAKE) { abilities.begin(HybridAbilities.SLEEP_WAKE); intent = 0; } }
    /**
     * Returns false when not asleep or when any of the four disturbance checks is set; only
     * otherwise does it wake the pet and return true.
     */
    boolean gentleThreatWake() { if (!sleeping(entity.action())) return false; if (entity.f_20916_ > 0 || entity.m_6060_() || entity.m_20072_() || entity.m_5448_() != null) return false; wake(); return true; }
    /**
     * When SLEEP_ENTER or SLEEP_TWITCH finish, the pet goes back to SLEEP_IDLE. A finished HIVE
     * returns true while the entity is still in the world, which suggests the action keeps going.
     */
    public boolean finish(int action) { if (action == HybridAbilities.SLEEP_ENTER || action == HybridAbilities.SLEEP_TWITCH) { abilities.begin(HybridAbilities.SLEEP_IDLE); return true; } if (action == HybridAbilities.HIVE && !entity.m_213877_()) return true; return false; }
    public void idle() {
        // Tries on ticks divisible by 80 with a one-in-three roll, on average once every 240
        // ticks.
        if (entity.f_19797_ % 80 != 0 || entity.m_217043_().m_188503_(3) != 0) return;
        // Other kinds map to 0 and stop at the next check.
        int action = switch (entity.getKind()) { case CLUCKCLAW -> HybridAbilities.SEED; case HONEYHORN -> HybridAbilities.HIVE; case RAMSTEED -> HybridAbilities.SCRATCH; case BRISTLEHOP -> HybridAbilities.SLEEP_ENTER; default -> 0; };
        if (action == 0 || !abilities.lowReady(action)) return;
        // Each kind scans in turn and the first successful start returns: seeds in an 8-block box,
        // hives within 8 by 3 by 8 under the two level conditions, scratch surfaces on four sides,
        // and carrot patches with a stand point two blocks out.
        if (entity.getKind() == HybridKind.CLUCKCLAW) for (ItemEntity item : level().m_6443_(ItemEntity.class, entity.m_20191_().m_82400_(8), this::seedValid)) { if (startSeed(item)) return; }
        else if (entity.getKind() == HybridKind.HONEYHORN) { if (level().m_46462_() || level().m_46471_()) for (BlockPos block : BlockPos.m_121940_(entity.m_20183_().m_7918_(-8, -3, -8), entity.m_20183_().m_7918_(8, 3, 8))) if (HoneyhornHives.validHive(level(), block) && startHive(block)) return; }
        else if (entity.getKind() == HybridKind.RAMSTEED) { for (BlockPos block : BlockPos.m_121940_(entity.m_20183_().m_7918_(-6, 0, -6), entity.m_20183_().m_7918_(6, 2, 6))) if (surfaceValid(block)) for (Direction side : Direction.Plane.HORIZONTAL) { double half = level().m_8055_(block).m_204336_(BlockTags.f_13039_) ? 1.05 : 1.35; var stand = new Vec3(block.m_123341_() + 0.5 + side.m_122429_() * half, entity.m_20186_(), block.m_123343_() + 0.5 + side.m_122431_() * half); if (startScratch(block, stand)) return; } }
        else for (BlockPos block : BlockPos.m_121940_(entity.m_20183_().m_7918_(-6, -1, -6), entity.m_20183_().m_7918_(6, 1, 6))) if (carrots(block)) for (Direction side : Direction.Plane.HORIZONTAL) { var work = block.m_5484_(side, 2); var stand = Vec3.m_82539_(work); if (level().m_46805_(work.m_7495_()) && !level().m_8055_(work.m_7495_()).m_60713_(Blocks.f_50093_) && startSleep(block, stand)) return; }
    }
    /**
     * Releases the seed claim and any hive reservation. A pet mid-hive goes back to anchor if
     * clear, otherwise to the hive exit, and gets full size; a seed hop gets gravity back before
     * all approach fields are cleared.
     */
    public void cancel() { releaseSeed(); if (entity.m_9236_() instanceof ServerLevel level) HoneyhornHives.get(level).unreserve(entity.m_20148_()); if (entity.action() == HybridAbilities.HIVE && anchor != null && !entity.m_213877_()) { entity.setHiveDimensions(1, 1); var safe = HybridAbilityWorld.clear(entity, anchor, 0.2) ? anchor : HoneyhornHives.exit(entity, target, true); if (safe != null) entity.m_146884_(safe); } entity.setHiveDimensions(1, 1); if (entity.getKind() == HybridKind.CLUCKCLAW && entity.action() == HybridAbilities.SEED) entity.m_20242_(false); intent = 0; target = null; patch = null; anchor = null; goal = null; direction = null; waypoint = null; foodNear = false; hiveCommit = false; }
    /**
     * Releases only the shared claims; the fields are left as they are.
     */
    public void removed() { releaseSeed(); if (entity.m_9236_() instanceof ServerLevel level) HoneyhornHives.get(level).unreserve(entity.m_20148_()); }
    /**
     * Saves the airborne flag of a seed hop, the hive and entry point of a hive walk, and the
     * patch, anchor and remaining rest ticks of sleep, never below 0; the waking state is not
     * saved.
     */
    public void save(CompoundTag tag) { if (entity.action() == HybridAbilities.SEED && entity.m_20068_()) tag.m_128379_("HybridSeedAirborne", true); if (entity.action() == HybridAbilities.HIVE && anchor != null && target != null) { tag.m_128356_("HybridEntryHive", target.m_121878_()); tag.m_128347_("HybridEntryX", anchor.f_82479_); tag.m_128347_("HybridEntryY", anchor.f_82480_); tag.m_128347_("HybridEntryZ", anchor.f_82481_); } if (sleeping(entity.action()) && entity.action() != HybridAbilities.SLEEP_WAKE && patch != null && anchor != null) { tag.m_128356_("HybridSleepPatch", patch.m_121878_()); tag.m_128347_("HybridSleepX", anchor.f_82479_); tag.m_128347_("HybridSleepY", anchor.f_82480_); tag.m_128347_("HybridSleepZ", anchor.f_82481_); tag.m_128356_("HybridSleepRemaining", Math.max(0, restEnd - entity.m_9236_().m_46467_())); } }
    public void load(CompoundTag tag) {
        // A pet saved mid-hop gets gravity back.
        if (entity.getKind() == HybridKind.CLUCKCLAW && tag.m_128471_("HybridSeedAirborne")) entity.m_20242_(false);
        // The pet is placed at the saved entry point, or the hive exit if that is not clear.
        if (entity.getKind() == HybridKind.HONEYHORN && tag.m_128441_("HybridEntryHive") && entity.m_9236_() instanceof ServerLevel) { var hive = BlockPos.m_122022_(tag.m_128454_("HybridEntryHive")); var safe = new Vec3(tag.m_128459_("HybridEntryX"), tag.m_128459_("HybridEntryY"), tag.m_128459_("HybridEntryZ")); if (!HybridAbilityWorld.clear(entity, safe, 0.2)) safe = HoneyhornHives.exit(entity, hive, true); if (safe != null) entity.m_146884_(safe); entity.m_20242_(true); }
        // Remaining rest is capped at SLEEP_REST. The sleep resumes only if time is left, the
        // patch still holds carrots, the pet is within 1 block of anchor and anchor is supported;
        // restEnd is rebuilt from the current time and twitchDelay starts at 20.
        if (entity.getKind() == HybridKind.BRISTLEHOP && tag.m_128441_("HybridSleepPatch") && entity.m_9236_() instanceof ServerLevel) { patch = BlockPos.m_122022_(tag.m_128454_("HybridSleepPatch")); anchor = new Vec3(tag.m_128459_("HybridSleepX"), tag.m_128459_("HybridSleepY"), tag.m_128459_("HybridSleepZ")); long remaining = Math.min(HybridAbilityConfig.SLEEP_REST.get(), tag.m_128454_("HybridSleepRemaining")); if (remaining <= 0 || !carrots(patch) || entity.m_20182_().m_82557_(anchor) >= 1 || !HybridAbilityWorld.supported(entity, anchor, 0.2)) { patch = null; anchor = null; } else { restEnd = level().m_46467_() + remaining; foodNear = false; twitchDelay = 20; abilities.begin(HybridAbilities.SLEEP_IDLE); } }
    }
    /**
     * Drops every claim in the level so the static map keeps nothing from it.
     */
    public static void unload(ServerLevel level) { SEEDS.remove(level); }
}
