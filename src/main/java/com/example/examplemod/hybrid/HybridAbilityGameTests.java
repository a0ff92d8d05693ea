/*
 * Registers 25 game tests for hybrid mob abilities: fetching, dodging and counter-leaps, pollen,
 * block permissions, swarm and dance celebrations, heavy landings, naps, bee hints and ridden
 * charges. The generator wraps each test body so the shared arena is cleared before the body runs.
 * Each body spawns hybrids with AI off, then starts abilities directly or through damage, feeding
 * and riding. It schedules assertions at fixed tick offsets that bracket the timings named in the
 * failure messages, and calls succeed at the end. World time, the mobGriefing rule, bee hints and
 * event-bus listeners are shared with other tests, so every body that changes them restores them
 * in finally blocks.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbread")
public final class HybridAbilityGameTests {
    /**
     * Timeouts are in ticks and must exceed the latest scheduled check in each body. For example,
     * fetch asserts at tick 95 under a 110 limit, while the unsafe and void dodges finish before
     * any tick passes and so only get 40.
     */
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        add(tests, "fetch_conservation", 110, h -> fetch(h, "return"));
        add(tests, "fetch_reload", 110, h -> fetch(h, "reload"));
        add(tests, "fetch_death", 60, h -> fetch(h, "death"));
        add(tests, "fetch_interruption", 110, h -> fetch(h, "hurt"));
        add(tests, "fetch_full_inventory", 110, h -> fetch(h, "full"));
        add(tests, "fetch_full_creative_inventory", 110, h -> fetch(h, "full_creative"));
        add(tests, "dodge_counter_contact", 70, h -> dodge(h, "counter"));
        add(tests, "dodge_pounce_distant", 70, h -> dodge(h, "distant"));
        add(tests, "dodge_pounce_wall", 70, h -> dodge(h, "wall"));
        add(tests, "dodge_pounce_cancel", 70, h -> dodge(h, "cancel"));
        add(tests, "dodge_pounce_reload", 70, h -> dodge(h, "reload"));
        add(tests, "dodge_pounce_moving_target", 70, h -> dodge(h, "moving"));
        add(tests, "dodge_short_window", 70, h -> dodge(h, "window"));
        add(tests, "dodge_unsafe_floor", 40, h -> dodge(h, "unsafe"));
        add(tests, "dodge_unavoidable", 40, h -> dodge(h, "void"));
        add(tests, "pollen_crossing_once", 40, HybridAbilityGameTests::pollenTiming);
        add(tests, "block_crop_permissions", 40, HybridAbilityGameTests::permissions);
        add(tests, "swarm_two_loops", 110, HybridAbilityGameTests::swarm);
        add(tests, "honey_landing_phases", 100, HybridAbilityGameTests::landing);
        add(tests, "honey_unsafe_landing", 40, HybridAbilityGameTests::unsafeLanding);
        add(tests, "honey_dance_hints", 120, HybridAbilityGameTests::dance);
        add(tests, "bee_hint_limits", 40, HybridAbilityGameTests::beeHints);
        add(tests, "honey_nap_hurt", 110, HybridAbilityGameTests::nap);
        add(tests, "charge_group_contact", 90, HybridAbilityGameTests::charge);
        add(tests, "charge_wall", 90, HybridAbilityGameTests::chargeWall);
        return tests;
    }

    /**
     * Every test shares the crossbread:hybrid_arena structure, with zero setup ticks and the
     * required flag set. The wrapper runs clearArena before the body, so each body starts from the
     * state clearArena leaves rather than from whatever an earlier test spawned.
     */
    private static void add(List<TestFunction> tests, String name, int timeout, Consumer<GameTestHelper> body) {
        tests.add(new TestFunction("ability_" + name, "hybridabilitygametests." + name, "crossbread:hybrid_arena",
            timeout, 0L, true, h -> {
                HybridGameTests.clearArena(h);
                body.accept(h);
            }));
    }

    private static AABB arena(GameTestHelper h) {
        // Relative corners (0,0,0) and (12,10,12) are turned into absolute positions, so entity
        // queries stay inside this test's structure.
        return new AABB(h.m_177449_(new BlockPos(0, 0, 0)), h.m_177449_(new BlockPos(12, 10, 12)));
    }

    private static HybridEntity spawn(GameTestHelper h, HybridKind kind, int y) {
        // Every hybrid spawns in the column at relative x=5, z=5 with its AI turned off, so only
        // the ability code moves it or changes its action.
        HybridEntity e = h.m_177168_(HybridRegistry.ENTITIES.get(kind).get(), 5, y, 5);
        e.m_21557_(true);
        return e;
    }

    private static Player owner(GameTestHelper h, HybridEntity e) {
        Player p = h.m_246554_();
        // The player is placed two blocks further along z than the pet and then becomes its owner
        // through taming. The fetch handoff and the riding tests depend on that ownership.
        p.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_() + 2.0);
        e.m_21828_(p);
        return p;
    }

    private static int droppedSticks(GameTestHelper h) {
        // Sums stack sizes rather than counting entities, so a ground stack of 2 plus a dropped
        // stack of 1 reads as 3.
        return h.m_177100_().m_6443_(ItemEntity.class, arena(h), i -> i.m_32055_().m_150930_(Items.f_42398_))
            .stream().mapToInt(i -> i.m_32055_().m_41613_()).sum();
    }

    private static int inventorySticks(Player p) {
        // Only the main inventory list is counted, which is the same list the full-inventory modes
        // fill.
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42398_))
            .mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * The mode string picks the branch: return, reload, death, hurt, full or full_creative. Each
     * mode begins with the same claim and pickup, then diverges at tick 14.
     */
    private static void fetch(GameTestHelper h, String mode) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        Player p = owner(h, e);
        if (mode.startsWith("full")) {
            // Every main slot gets a full stack of 64 of a non-stick item, so the handoff has
            // nowhere to insert the stick.
            for (int i = 0; i < p.m_150109_().f_35974_.size(); i++) {
                p.m_150109_().f_35974_.set(i, new ItemStack(Items.f_41905_, 64));
            }
        }
        if (mode.equals("full_creative")) {
            p.m_150110_().f_35937_ = true;
        }
        // The stack of 3 sticks gets no gravity and zero velocity, so it stays exactly at the
        // pet's position while the pickup timing is measured.
        ItemEntity item = new ItemEntity(h.m_177100_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), new ItemStack(Items.f_42398_, 3));
        item.m_20242_(true);
        item.m_20256_(Vec3.f_82478_);
        item.m_32061_();
        // The owner's UUID is stored under HybridThrower, marking the stack as thrown by that
        // player before it is added to the level.
        item.getPersistentData().m_128362_("HybridThrower", p.m_20148_());
        h.m_177100_().m_7967_(item);
        // A second tamed pet at relative (7,3,5) checks that a claim is exclusive: once the first
        // pet claims the stack, the same call for the other pet must return false.
        HybridEntity other = h.m_177168_(HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get(), 7, 3, 5);
        other.m_21557_(true);
        other.m_21828_(p);
        h.m_246336_(e.abilities().startFetch(item, p), "Fetch did not claim owner's stick");
        h.m_246336_(!other.abilities().startFetch(item, p), "Second pet claimed the same stack");
        // The pose lasts 0.42 s, about 8.4 ticks, so at tick 7 the ground stack must still be 3
        // and the pet's hand empty.
        h.m_177306_(7L, () -> h.m_246336_(item.m_32055_().m_41613_() == 3 && e.carriedItem().m_41619_(),
            "Pickup preceded 0.42 s pose"));
        h.m_177306_(14L, () -> {
            // By tick 14 exactly one stick has moved, 3 becoming 2 on the ground and 1 carried.
            // The message dumps action, phase and distance to help diagnose a failure.
            h.m_246336_(item.m_32055_().m_41613_() == 2 && e.carriedItem().m_41613_() == 1,
                "Pickup must transfer exactly one stick: ground=" + item.m_32055_().m_41613_() + ", carried=" + e.carriedItem().m_41613_() + ", action=" + e.action() + ", phase=" + e.abilityPhase() + ", distance=" + e.m_20280_(item));
            if (mode.equals("death")) {
                // After lethal damage, the carried stick must be on the ground: the 2 left behind
                // plus the 1 dropped give 3. A second removal with KILLED must not drop it again.
                e.m_6469_(e.m_269291_().m_287172_(), 1000.0F);
                h.m_246336_(droppedSticks(h) == 3 && e.carriedItem().m_41619_(),
                    "Death lost or duplicated carried stick");
                e.m_142687_(Entity.RemovalReason.KILLED);
                h.m_246336_(droppedSticks(h) == 3, "Repeated death removal duplicated item");
                h.m_177412_();
            }
            if (mode.equals("hurt")) {
                e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
                h.m_246336_(e.action() == 2 && e.carriedItem().m_41613_() == 1,
                    "Hurt deleted carried stick or failed to interrupt");
            }
            if (mode.equals("reload")) {
                // Save, unload, create a fresh entity and load. The copy must still hold 1 stick
                // but restart at action 0 rather than replay the pickup. The unload itself must
                // not drop the stick, so the ground still shows 2.
                CompoundTag save = new CompoundTag();
                e.m_20223_(save);
                e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
                HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get().m_20615_(h.m_177100_());
                loaded.m_20258_(save);
                h.m_246336_(loaded.carriedItem().m_41613_() == 1 && loaded.action() == 0,
                    "Fetch reload lost item or replayed pickup");
                h.m_246336_(droppedSticks(h) == 2, "Unload dropped saved item");
                // The loaded copy is added a tick later, and feeding it afterwards lets its
                // delivery go on from the restored state.
                h.m_177306_(1L, () -> {
                    h.m_177100_().m_7967_(loaded);
                    loaded.abilities().fed(p);
                });
            }
        });
        if (!mode.equals("death")) {
            // Death mode already succeeded at tick 14, so only the other modes reach this check.
            // At tick 95 dropped + inventory + held must still equal the original 3 sticks, and no
            // pet may still be carrying one.
            h.m_177306_(95L, () -> {
                int held = h.m_177100_().m_45976_(HybridEntity.class, arena(h)).stream()
                    .mapToInt(pet -> pet.carriedItem().m_41613_()).sum();
                h.m_246336_(droppedSticks(h) + inventorySticks(p) + held == 3,
                    "Fetch item conservation failed: " + mode);
                h.m_246336_(held == 0, "Fetch did not finish delivery: " + mode);
                // With a full inventory, nothing may be inserted, so all 3 end on the ground (2
                // left + 1 dropped). Otherwise the owner ends with exactly 1 stick and the other 2
                // stay where they were.
                h.m_246336_(mode.startsWith("full") ? inventorySticks(p) == 0 && droppedSticks(h) == 3
                    : inventorySticks(p) == 1, "Wrong handoff outcome: " + mode);
                h.m_177412_();
            });
        }
    }

    /**
     * Covers contact counters, pounces, interrupted leaps, the short avoidance window and the
     * cases where no dodge may happen.
     */
    private static void dodge(GameTestHelper h, String mode) {
        HybridEntity e = spawn(h, HybridKind.CLUCKCLAW, 2);
        e.m_6853_(true);
        // The cow stands one block further along z than the pet. Raising its max and current
        // health to 100 lets counter damage be read exactly, 100 to 97.
        Cow attacker = h.m_177168_(EntityType.f_20557_, 5, 2, 6);
        attacker.m_21557_(true);
        attacker.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        attacker.m_21153_(100.0F);
        if (mode.equals("unsafe")) {
            // Replaces the floor under x=3,4,6,7 for z=4..6 with a different block, leaving only
            // the x=5 column under the pet. The sideways positions lose the floor the other modes
            // keep.
            for (int x : new int[]{3, 4, 6, 7}) {
                for (int z = 4; z <= 6; z++) h.m_177107_(x, 1, z, Blocks.f_50016_);
            }
        }
        float health = e.m_21223_();
        if (mode.equals("void")) {
            // This damage source must never be dodged: the pet must die and must not enter the
            // dodge action.
            e.m_6469_(e.m_269291_().m_269341_(), 1000.0F);
            h.m_246336_(e.m_21224_() && e.action() != HybridAbilities.DODGE,
                "Void damage was dodged");
            h.m_177412_();
            return;
        }
        // A 3-point mob attack from the cow. The hurt call returns false when the dodge absorbs
        // the hit before any damage is applied.
        boolean damaged = e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F);
        if (mode.equals("unsafe")) {
            h.m_246336_(damaged && e.m_21223_() < health && e.action() != HybridAbilities.DODGE,
                "Unsafe dodge prevented damage");
            h.m_177412_();
            return;
        }
        h.m_246336_(!damaged && e.m_21223_() == health && e.action() == HybridAbilities.DODGE,
            "Dodge did not prevent initiating hit at pre-damage hook");
        // For pounce modes, at tick 12 the attacker is moved to relative z=10, out of contact.
        // Wall mode also raises a solid wall at z=7, x=1..10, y=2..4, between pet and target.
        if (Set.of("distant", "wall", "cancel", "reload", "moving").contains(mode)) {
            h.m_177306_(12L, () -> {
                attacker.m_20219_(h.m_177227_(new Vec3(5.5, 2.0, 10.0)));
                if (mode.equals("wall")) {
                    for (int x = 1; x <= 10; x++) for (int y = 2; y <= 4; y++) {
                        h.m_177107_(x, y, 7, Blocks.f_50069_);
                    }
                }
            });
        }
        if (mode.equals("moving")) {
            // At tick 16 the target jumps to x=10, after the leap has been aimed, so the counter
            // must miss.
            h.m_177306_(16L, () -> attacker.m_20219_(h.m_177227_(new Vec3(10.0, 2.0, 10.0))));
        }
        if (mode.equals("cancel") || mode.equals("reload")) {
            // By tick 17 the leap is airborne, which shows up as the gravity override. In cancel
            // mode a hurt must clear that override and leave action 2, the same value the nap and
            // window tests expect after a hurt.
            h.m_177306_(17L, () -> {
                h.m_246336_(e.m_20068_(), "Counter leap did not launch");
                if (mode.equals("cancel")) {
                    e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
                    h.m_246336_(!e.m_20068_() && e.action() == 2,
                        "Cancelled leap leaked gravity/action");
                    return;
                }
                // In reload mode the saved copy must come back with action 0 and normal gravity.
                // Leap state must not survive serialization.
                CompoundTag tag = new CompoundTag();
                e.m_20223_(tag);
                e.m_146870_();
                HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get().m_20615_(h.m_177100_());
                loaded.m_20258_(tag);
                h.m_246336_(loaded.action() == 0 && !loaded.m_20068_(),
                    "Reload retained transient leap/gravity");
                h.m_177100_().m_7967_(loaded);
            });
            h.m_177306_(26L, () -> {
                // At tick 26 the attacker still has 100 health, proving the interrupted leap never
                // dealt damage later.
                h.m_246336_(attacker.m_21223_() == 100.0F,
                    "Interrupted leap dealt delayed damage");
                h.m_177412_();
            });
            return;
        }
        double startX = e.m_20185_();
        h.m_177306_(8L, () -> {
            // By tick 8 the dodge must have displaced the pet more than 0.30 blocks along x from
            // where it was hit.
            h.m_246336_(Math.abs(e.m_20185_() - startX) > 0.30,
                "Dodge did not physically move sideways");
            if (mode.equals("window")) {
                // Inside the window a second hit at tick 8 is still avoided. By tick 15 a hit must
                // land and the action must be 2.
                h.m_246336_(!e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F),
                    "Dodge window did not avoid hit");
            }
        });
        if (mode.equals("window")) {
            h.m_177306_(15L, () -> {
                h.m_246336_(e.m_6469_(e.m_269291_().m_269333_(attacker), 3.0F)
                    && e.action() == 2, "Avoidance lasted past short window");
                h.m_177412_();
            });
            return;
        }
        // Contact is at 1.03 s, about 20.6 ticks, so tick 20 must show no damage. At tick 23 the
        // attacker must have taken exactly one 3-point hit (97), or none in the miss modes (100).
        h.m_177306_(20L, () -> h.m_246336_(attacker.m_21223_() == 100.0F,
            "Counter preceded 1.03 s contact"));
        h.m_177306_(23L, () -> {
            boolean miss = mode.equals("wall") || mode.equals("moving");
            h.m_246336_(attacker.m_21223_() == (miss ? 100 : 97),
                "Counter missed, crossed wall, or hit more than once: " + mode);
            if (mode.equals("distant")) {
                // A distant pounce must end within contact range and past the relative z=7 plane,
                // showing the pet actually leapt toward the moved target.
                h.m_246336_(e.contactRange(attacker)
                    && e.m_20189_() > h.m_177227_(new Vec3(5.5, 2.0, 7.0)).f_82481_,
                    "Counter never leapt toward distant attacker");
            }
            // The wall sits at relative z=7, so in wall mode the pet must stay on the near side of
            // it.
            if (mode.equals("wall")) h.m_246336_(e.m_20189_() <
                h.m_177227_(new Vec3(5.5, 2.0, 7.0)).f_82481_, "Counter crossed solid wall");
            h.m_246336_(!e.m_20068_(), "Completed leap retained gravity override");
        });
        h.m_177306_(40L, () -> {
            // By tick 40 every non-interrupted mode must be back at action 0.
            h.m_246336_(e.action() == 0, "Dodge never recovered");
            h.m_177412_();
        });
    }

    private static void crop(GameTestHelper h, int x, int z) {
        // A soil block at y=1 with a crop block on top at y=2, the height that totalCropAge scans.
        h.m_177107_(x, 1, z, Blocks.f_50093_);
        h.m_177107_(x, 2, z, Blocks.f_50092_);
    }

    private static int totalCropAge(GameTestHelper h) {
        int age = 0;
        // Sums crop ages over relative x,z 3..7 at y=2. Non-crop blocks add nothing, so an
        // untouched field reads 0.
        for (int x = 3; x <= 7; x++) for (int z = 3; z <= 7; z++) {
            BlockState s = h.m_177232_(new BlockPos(x, 2, z));
            if (s.m_60734_() instanceof CropBlock c) age += c.m_52305_(s);
        }
        return age;
    }

    /**
     * Instead of waiting, this test moves game time forward and ticks the ability by hand. That
     * lets it check timing against absolute time, including skipped ticks.
     */
    private static void pollenTiming(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        for (int x = 3; x <= 7; x++) crop(h, x, 4);
        h.m_246336_(e.abilities().startSneeze(), "Sneeze rejected");
        ServerLevelData data = (ServerLevelData) h.m_177100_().m_6106_();
        long time = data.m_6793_();
        try {
            // 11 ticks is before the 0.60 s (12 tick) mark, so no crop may have grown yet.
            data.m_6253_(time + 11L);
            e.abilities().tick();
            h.m_246336_(totalCropAge(h) == 0, "Pollen preceded 0.60 s");
            // Jumping to +18 skips past the mark in one step. Growth must still happen once and
            // stay within CROP_CAP.
            data.m_6253_(time + 18L);
            e.abilities().tick();
            int age = totalCropAge(h);
            h.m_246336_(age > 0 && age <= HybridAbilityConfig.CROP_CAP.get(),
                "Pollen did not respect cap after skipped tick");
            // A further tick at the same time must leave the total unchanged, so the crossing
            // effect fires at most once per sneeze.
            e.abilities().tick();
            h.m_246336_(totalCropAge(h) == age, "Crossing effect fired twice");
            e.abilities().cancel();
            // After cancel, a new sneeze must still be refused because cancelling does not clear
            // the cooldown.
            h.m_246336_(!e.abilities().startSneeze(), "Pollen cooldown bypassed");
        } finally {
            // Cancelling and restoring the original game time in finally keeps a failed assertion
            // from leaving the clock shifted for other tests.
            e.abilities().cancel();
            data.m_6253_(time);
        }
        h.m_177412_();
    }

    // While registered, vetoes every block break and crop growth.
    public static final class Protection {
        /**
         * The handlers are instance methods, so the same Protection object must be passed to both
         * register and unregister.
         */
        @SubscribeEvent
        public void breakBlock(BlockEvent.BreakEvent event) { event.setCanceled(true); }
        @SubscribeEvent
        public void crop(BlockEvent.CropGrowEvent.Pre event) { event.setResult(Event.Result.DENY); }
    }

    /**
     * Checks three gates in order: the mobGriefing rule, then event cancellation, then the block
     * kind itself.
     */
    private static void permissions(GameTestHelper h) {
        HybridEntity ram = spawn(h, HybridKind.RAMSTEED, 2);
        HybridEntity bee = h.m_177168_(HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get(), 7, 3, 5);
        bee.m_21557_(true);
        h.m_177107_(4, 2, 5, Blocks.f_50050_);
        BlockPos leaves = h.m_177449_(new BlockPos(4, 2, 5));
        crop(h, 6, 4);
        // The current mobGriefing value is saved so the finally block can put it back even if an
        // assertion throws.
        boolean old = h.m_177100_().m_46469_().m_46207_(GameRules.f_46132_);
        try {
            // With mobGriefing off, both the ram's fragile-block break and the bee's pollen must
            // do nothing.
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, h.m_177100_().m_7654_());
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves)
                && HybridAbilityWorld.pollen(bee) == 0, "mobGriefing ignored");
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, h.m_177100_().m_7654_());
            Protection protection = new Protection();
            // With the rule on, the Protection listener must still veto both actions. The inner
            // finally unregisters it so it cannot keep vetoing breaks and growth in later tests.
            MinecraftForge.EVENT_BUS.register(protection);
            try {
                h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves), "Canceled block break proceeded");
                h.m_246336_(HybridAbilityWorld.pollen(bee) == 0, "Denied crop growth proceeded");
            } finally {
                MinecraftForge.EVENT_BUS.unregister(protection);
            }
            // With no veto, the fragile block breaks. Replacing it with a container and then a
            // solid block checks that both are refused regardless of permissions.
            h.m_246336_(HybridAbilityWorld.breakFragile(ram, leaves), "Allowed fragile block did not break");
            h.m_177107_(4, 2, 5, Blocks.f_50087_);
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves), "Container was broken");
            h.m_177107_(4, 2, 5, Blocks.f_50069_);
            h.m_246336_(!HybridAbilityWorld.breakFragile(ram, leaves), "Structural block was broken");
        } finally {
            h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(old, h.m_177100_().m_7654_());
        }
        h.m_177412_();
    }

    /**
     * Feeding starts the swarm. A second feed while it runs must leave actionStart unchanged, so
     * the celebration is neither queued nor restarted.
     */
    private static void swarm(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.BUZZHOWL, 3);
        Player p = owner(h, e);
        e.abilities().fed(p);
        h.m_246336_(e.action() == HybridAbilities.SWARM, "Successful feeding did not celebrate");
        long started = e.actionStart();
        e.abilities().fed(p);
        h.m_246336_(e.actionStart() == started, "Feeding queued/restarted celebration");
        // Two loops end between ticks 75 and 85. Feeding at 85 must be refused by the cooldown, so
        // the action stays 0.
        h.m_177306_(75L, () -> h.m_246336_(e.action() == HybridAbilities.SWARM,
            "Swarm stopped before two loops"));
        h.m_177306_(85L, () -> {
            h.m_246336_(e.action() == 0, "Swarm exceeded two loops");
            e.abilities().fed(p);
            h.m_246336_(e.action() == 0, "Swarm cooldown ignored");
            h.m_177412_();
        });
    }

    private static void landing(GameTestHelper h) {
        // The pet is lifted 0.65 above its feet and landing is aimed back at those feet.
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 2);
        Vec3 feet = e.m_20182_();
        e.m_20219_(feet.m_82520_(0, .65, 0));
        h.m_246336_(e.abilities().startLanding(feet), "Safe heavy landing rejected");
        // At tick 35 the body must be within 0.05 of the target height, not sunk below it by a
        // second descent.
        h.m_177306_(35L, () -> h.m_246336_(Math.abs(e.m_20186_() - feet.f_82480_) < .05,
            "Landing anchor/rest doubled authored descent"));
        // By tick 76 the landing is over: action 0, gravity override back on, and the body risen
        // more than 0.55 above the feet.
        h.m_177306_(76L, () -> { h.m_246336_(e.action() == 0 && e.m_20068_()
            && e.m_20186_() > feet.f_82480_ + .55, "Flight did not resume after heavy landing"); h.m_177412_(); });
    }

    /**
     * A hazard block under the feet refuses the landing outright. A solid block accepts it.
     * Removing that block after the start must cancel the landing within 3 ticks, leaving the pet
     * idle and still flying.
     */
    private static void unsafeLanding(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 2);
        Vec3 feet = e.m_20182_();
        h.m_177107_(5, 1, 5, Blocks.f_50450_);
        h.m_246336_(!e.abilities().startLanding(feet), "Hazardous landing accepted");
        h.m_177107_(5, 1, 5, Blocks.f_50069_);
        e.m_20219_(feet.m_82520_(0, .65, 0));
        h.m_246336_(e.abilities().startLanding(feet), "Valid landing rejected");
        h.m_177107_(5, 1, 5, Blocks.f_50016_);
        h.m_177306_(3L, () -> { h.m_246336_(e.action() == 0 && e.m_20068_(),
            "Unsafe changed landing was not canceled"); h.m_177412_(); });
    }

    private static void flowers(GameTestHelper h) {
        // Three soil blocks at x=3..5, z=4, each topped with a different flower block, form the
        // patch for dance and bee tests.
        for (int x = 3; x <= 5; x++) h.m_177107_(x, 1, 4, Blocks.f_50440_);
        h.m_177107_(3, 2, 4, Blocks.f_50111_);
        h.m_177107_(4, 2, 4, Blocks.f_50112_);
        h.m_177107_(5, 2, 4, Blocks.f_50121_);
    }

    private static void dance(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        flowers(h);
        h.m_246336_(e.abilities().startDance(), "Good flower patch rejected");
        // While dancing, both landing and nap must be refused, since only one action may run at a
        // time.
        h.m_246336_(!e.abilities().startLanding(HybridAbilityWorld.landing(e))
            && !e.abilities().startNap(), "Dance overlapped landing/nap");
        // Two loops end between ticks 90 and 102. Afterwards the cooldown must refuse a new dance.
        h.m_177306_(90L, () -> h.m_246336_(e.action() == HybridAbilities.DANCE,
            "Dance stopped before two loops"));
        h.m_177306_(102L, () -> { h.m_246336_(e.action() == 0, "Dance never ended");
            h.m_246336_(!e.abilities().startDance(), "Dance cooldown bypassed"); h.m_177412_(); });
    }

    private static void nap(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        // Clearing the ground flag makes the pet a hovering idle mob, the state the nap test
        // needs.
        e.m_6853_(false);
        h.m_246336_(e.abilities().startNap(), "Safe idle hover rejected");
        h.m_177306_(10L, () -> {
            // A hurt at tick 10 must end the nap at once with action 2 while keeping the gravity
            // override, so the pet does not fall.
            e.m_6469_(e.m_269291_().m_269264_(), 1.0F);
            h.m_246336_(e.action() == 2 && e.m_20068_(),
                "Nap delayed hurt or broke flight support");
        });
        // By tick 22 the pet is idle and the nap cooldown refuses a new nap.
        h.m_177306_(22L, () -> { h.m_246336_(e.action() == 0 && !e.abilities().startNap(),
            "Nap did not restore idle/cooldown"); h.m_177412_(); });
    }

    private static void beeHints(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.HONEYHORN, 3);
        flowers(h);
        List<Bee> bees = new ArrayList<>();
        for (int x = 2; x <= 7; x++) {
            // Six bees at x=2..7 have both goal selectors emptied, so only the hint goal that the
            // test runs by hand can act on them.
            Bee bee = h.m_177168_(EntityType.f_20550_, x, 4, 7);
            bee.f_21345_.m_262460_(g -> true);
            bee.f_21346_.m_262460_(g -> true);
            bees.add(bee);
        }
        ServerLevelData data = (ServerLevelData) h.m_177100_().m_6106_();
        long time = data.m_6793_();
        long day = data.m_6792_();
        try {
            // Day time is set to 1000 so the hints run in daytime. The night flag is still logged
            // in the message in case that fails.
            data.m_6247_(1000L);
            h.m_177100_().m_46465_();
            HybridBeeHints.attract(e, HybridAbilityWorld.flowers(e, 4));
            int hints = HybridBeeHints.activeHints(h.m_177100_());
            // At least one hint must exist, and never more than BEE_CAP. The message lists flower
            // count, night, rain and a path check to help diagnose a failure.
            h.m_246336_(hints > 0 && hints <= HybridAbilityConfig.BEE_CAP.get(),
                "Bee hints missing or exceeded cap: " + hints + ", flowers=" + HybridAbilityWorld.flowers(e, 4).size()
                    + ", night=" + h.m_177100_().m_46462_()
                    + ", rain=" + h.m_177100_().m_46471_()
                    + ", path=" + bees.get(0).m_21573_().m_7864_(h.m_177449_(new BlockPos(4, 3, 4)), 0));
            boolean tested = false;
            // Uses the first bee whose hint goal can start. After it starts, the bee is angered,
            // and the goal must then refuse to continue.
            for (Bee bee : bees) {
                Goal goal = HybridBeeHints.goal(bee);
                if (!goal.m_8036_()) continue;
                goal.m_8056_();
                bee.m_7870_(100);
                h.m_246336_(!goal.m_8045_(), "Bee hint overrode anger");
                goal.m_8041_();
                tested = true;
                break;
            }
            h.m_246336_(tested, "No reachable bee received usable hint");
            // Moving game time 101 ticks past the start must leave no active hints.
            data.m_6253_(time + 101L);
            h.m_246336_(HybridBeeHints.activeHints(h.m_177100_()) == 0, "Bee hints did not expire");
        } finally {
            // Hints are unloaded and both clocks restored even if an assertion fails, so other
            // tests see the original time.
            HybridBeeHints.unload(h.m_177100_());
            data.m_6253_(time);
            data.m_6247_(day);
            h.m_177100_().m_46465_();
        }
        h.m_177412_();
    }

    private static Player mountRam(GameTestHelper h, HybridEntity e) {
        Player p = owner(h, e);
        // Yaw 0 faces +z, the direction the charge tests place their targets.
        p.m_146922_(0.0F);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        // The player interacts with the ram while holding the item, then starts riding, so
        // requestRiderAttack has a mounted owner.
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        p.m_20329_(e);
        return p;
    }

    private static void charge(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.RAMSTEED, 2);
        Player p = mountRam(h, e);
        Cow a = h.m_177168_(EntityType.f_20557_, 5, 2, 10);
        // Two cows at z=10 and 10.5, both ahead along +z, test that one charge hits each forward
        // target once.
        Cow b = h.m_177163_(EntityType.f_20557_, 6.1F, 2, 10.5F);
        a.m_21557_(true); b.m_21557_(true);
        float health = a.m_21223_();
        double start = e.m_20189_();
        h.m_246336_(e.requestRiderAttack(p), "Charge did not start");
        // Through the brace and windup, at tick 12, the ram must have moved less than 0.10 along
        // z.
        h.m_177306_(12L, () -> h.m_246336_(e.m_20189_() < start + .10,
            "Charge moved during brace/windup"));
        // The hit comes at 1.28 s, about 25.6 ticks, so at tick 25 both cows are unhurt. By tick
        // 28 each has lost exactly 6 and the ram has advanced more than 2 blocks.
        h.m_177306_(25L, () -> h.m_246336_(a.m_21223_() == health && b.m_21223_() == health,
            "Charge hit before 1.28 s"));
        h.m_177306_(28L, () -> {
            h.m_246336_(e.m_20189_() > start + 2.0, "Charge lacked collision-aware physical advance");
            h.m_246336_(a.m_21223_() == health - 6.0F && b.m_21223_() == health - 6.0F,
                "Charge failed one hit per forward target: a=" + a.m_21223_()
                    + ", b=" + b.m_21223_() + ", start=" + health
                    + ", ram=" + e.m_20182_() + ", targets=" + a.m_20182_() + " / " + b.m_20182_());
        });
        h.m_177306_(49L, () -> {
            // At tick 49 the ram is idle and a new charge is refused by the cooldown. The player
            // dismounts before succeed.
            h.m_246336_(e.action() == 0 && !e.requestRiderAttack(p), "Charge recovery/cooldown failed");
            p.m_8127_();
            h.m_177412_();
        });
    }

    private static void chargeWall(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.RAMSTEED, 2);
        Player p = mountRam(h, e);
        // A 3x3 solid wall at x=4..6, y=2..4, z=7 stands between the ram and a target at z=8. At
        // tick 30 the ram must be short of z=7 and the target unhurt.
        for (int x = 4; x <= 6; x++) for (int y = 2; y <= 4; y++) h.m_177107_(x, y, 7, Blocks.f_50069_);
        Cow target = h.m_177168_(EntityType.f_20557_, 5, 2, 8);
        target.m_21557_(true);
        float health = target.m_21223_();
        e.requestRiderAttack(p);
        h.m_177306_(30L, () -> {
            h.m_246336_(e.m_20189_() < h.m_177227_(new Vec3(5.5, 2.0, 7.0)).f_82481_ && target.m_21223_() == health,
                "Charge crossed/hit through solid wall");
            p.m_8127_();
            h.m_177412_();
        });
    }
}
