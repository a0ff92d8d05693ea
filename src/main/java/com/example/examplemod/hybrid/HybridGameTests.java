/*
 * Game tests for hybrid offspring and for the vanilla breeding that runs beside them. generate()
 * builds every test as a TestFunction through test(), which clears mobs and dropped items from the
 * shared arena structure before the body runs. Breeding tests come from the RECIPES table filtered
 * by the enabled roster, trait tests come from each enabled kind's flags, and the rest are fixed.
 * Each body spawns animals at arena-relative block positions, readies parents with prepare and
 * feed, then schedules assertions at tick delays and marks success at the end. Nested delays count
 * from the tick that schedules them, so each timeout in generate() must cover their sum.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tests are collected only through the generator method below. No method carries its own test
 * annotation, so every test name and timeout is set in generate().
 */
@GameTestHolder("crossbread")
public final class HybridGameTests {
    /**
     * One pairing: parent types a and b, the kind their mating must yield, and the food that puts
     * each parent in love. breed spawns a at x 3 and feeds it foodA, and spawns b at x 8 and feeds
     * it foodB. breed also requires find to return the same kind in both orders, so swapping a and
     * b changes only the positions and the feeding.
     */
    private record Recipe(EntityType<? extends Animal> a, EntityType<? extends Animal> b, HybridKind kind,
            Item foodA, Item foodB) {}

    /**
     * Every known pairing. This list names kinds that may be disabled, so callers filter by
     * HybridRoster.isEnabled. rosterRegistry also walks the full list to confirm that disabled
     * kinds stay out of the registries and have no recipe.
     */
    private static final List<Recipe> RECIPES = List.of(
            new Recipe(EntityType.f_20457_, EntityType.f_20499_, HybridKind.STABLE_HOUND,
                    Items.f_42677_, Items.f_42579_),
            new Recipe(EntityType.f_20457_, EntityType.f_20555_, HybridKind.ROOSTERSTEED,
                    Items.f_42677_, Items.f_42404_),
            new Recipe(EntityType.f_20457_, EntityType.f_20510_, HybridKind.TROTTERSTEED,
                    Items.f_42677_, Items.f_42619_),
            new Recipe(EntityType.f_20457_, EntityType.f_20520_, HybridKind.RAMSTEED,
                    Items.f_42677_, Items.f_42405_),
            new Recipe(EntityType.f_20457_, EntityType.f_20557_, HybridKind.BOVINESTEED,
                    Items.f_42677_, Items.f_42405_),
            new Recipe(EntityType.f_20457_, EntityType.f_20517_, HybridKind.HARESTEED,
                    Items.f_42677_, Items.f_42619_),
            new Recipe(EntityType.f_20457_, EntityType.f_20553_, HybridKind.MEOWSTEED,
                    Items.f_42677_, Items.f_42526_),
            new Recipe(EntityType.f_20499_, EntityType.f_20550_, HybridKind.BUZZHOWL,
                    Items.f_42579_, Items.f_41939_),
            new Recipe(EntityType.f_20557_, EntityType.f_20550_, HybridKind.HONEYHORN,
                    Items.f_42405_, Items.f_41939_),
            new Recipe(EntityType.f_20499_, EntityType.f_20520_, HybridKind.WOOLFANG,
                    Items.f_42579_, Items.f_42405_),
            new Recipe(EntityType.f_20510_, EntityType.f_20517_, HybridKind.BRISTLEHOP,
                    Items.f_42619_, Items.f_42619_),
            new Recipe(EntityType.f_20553_, EntityType.f_20555_, HybridKind.CLUCKCLAW,
                    Items.f_42526_, Items.f_42404_),
            new Recipe(EntityType.f_147035_, EntityType.f_20490_, HybridKind.SHELLRAM,
                    Items.f_42405_, Items.f_41867_),
            new Recipe(EntityType.f_217012_, EntityType.f_147039_, HybridKind.MIRELOTL,
                    Items.f_42518_, Items.f_42459_),
            new Recipe(EntityType.f_20452_, EntityType.f_20466_, HybridKind.EMBERNECK,
                    Items.f_42780_, Items.f_42129_),
            new Recipe(EntityType.f_20507_, EntityType.f_20490_, HybridKind.MOSSBACK,
                    Items.f_41911_, Items.f_41867_),
            new Recipe(EntityType.f_20499_, EntityType.f_20517_, HybridKind.HUSHHARE,
                    Items.f_42579_, Items.f_42619_),
            new Recipe(EntityType.f_20510_, EntityType.f_147035_, HybridKind.THORNSNOUT,
                    Items.f_42619_, Items.f_42405_),
            new Recipe(EntityType.f_243976_, EntityType.f_20452_, HybridKind.DUNETAIL,
                    Items.f_41982_, Items.f_42780_),
            new Recipe(EntityType.f_271264_, EntityType.f_20517_, HybridKind.BURROWBLOOM,
                    Items.f_271133_, Items.f_42619_),
            new Recipe(EntityType.f_20557_, EntityType.f_147039_, HybridKind.GLOOMGILL,
                    Items.f_42405_, Items.f_42459_),
            new Recipe(EntityType.f_20520_, EntityType.f_20555_, HybridKind.SILKBEAK,
                    Items.f_42405_, Items.f_42404_),
            new Recipe(EntityType.f_20553_, EntityType.f_147039_, HybridKind.REEFCLAW,
                    Items.f_42526_, Items.f_42459_)
    );

    /**
     * Builds the list in three passes: a breeding test for each enabled recipe, then for each
     * enabled kind a persistence test plus one test per trait flag it sets, then the fixed tests.
     * The total therefore changes with the roster. For example, an enabled kind that is both
     * defensive and rideable adds four tests: persistence, damage, rider_attack and mount.
     */
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        var tests = new ArrayList<TestFunction>();
        for (var recipe : RECIPES) {
            // Disabled kinds get no breeding test. rosterRegistry covers the other side by
            // checking that their recipes resolve to null in both orders.
            if (HybridRoster.isEnabled(recipe.kind)) {
                // The 220-tick timeout covers breed's last scheduled check at tick 200.
                tests.add(test("breed_" + recipe.kind.id, 220, helper -> breed(helper, recipe)));
            }
        }
        // Driven by the roster rather than RECIPES, so an enabled kind gets these tests even if no
        // recipe lists it. The flag checks are independent, so one kind can collect several trait
        // tests.
        for (var kind : HybridRoster.ENABLED) {
            tests.add(test("persistence_" + kind.id, 60, h -> persistence(h, kind)));
            if (kind.flying()) tests.add(test(kind.id + "_flight", 160, h -> flight(h, kind)));
            if (kind.hopping()) tests.add(test(kind.id + "_hopping", 160, h -> hopping(h, kind)));
            if (kind.aquatic()) tests.add(test(kind.id + "_swimming", 180, h -> swimming(h, kind)));
            // Defensive kinds get two timing tests. The 80-tick limits must exceed 5 + actionTicks
            // + 5 for damage and 5 + action length + 1 for riderAttack, where RAMSTEED uses a
            // length of 44, giving 50.
            if (kind.defensive()) {
                tests.add(test("damage_" + kind.id, 80, h -> damage(h, kind)));
                tests.add(test("rider_attack_" + kind.id, 80, h -> riderAttack(h, kind)));
            }
            if (kind.rideable()) tests.add(test("mount_" + kind.id, 40, h -> mounting(h, kind)));
        }
        // Fixed tests follow, each with a limit somewhat above its last scheduled check;
        // vanilla_breeding, for example, checks at tick 140 within 180.
        tests.add(test("vanilla_breeding", 180, HybridGameTests::vanilla));
        tests.add(test("invalid_parents", 30, HybridGameTests::invalid));
        tests.add(test("same_species_priority", 200, HybridGameTests::priority));
        tests.add(test("vanilla_horse_breeding", 200, HybridGameTests::horses));
        tests.add(test("roster_registry_and_recipes", 20, HybridGameTests::rosterRegistry));
        tests.add(test("revised_contacts", 20, HybridGameTests::contactTicks));
        tests.add(test("contact_facing_and_cosmetic_peck", 50, HybridGameTests::contactFacing));
        tests.add(test("hop_anticipation_launch", 30, HybridGameTests::hopAnticipation));
        tests.add(test("attack_interruption", 60, HybridGameTests::interruption));
        tests.add(test("death_hold", 80, HybridGameTests::deathHold));
        tests.add(test("panda_conditions", 40, HybridGameTests::pandaConditions));
        tests.add(test("egg_parent_conditions", 40, HybridGameTests::eggConditions));
        tests.add(test("vanilla_turtle_eggs", 200, HybridGameTests::turtleEggs));
        tests.add(test("vanilla_frog_pregnancy", 200, HybridGameTests::frogPregnancy));
        tests.add(test("vanilla_goat_breeding", 200, HybridGameTests::goats));
        tests.add(test("goat_busy_conditions", 40, HybridGameTests::goatConditions));
        tests.add(test("vanilla_sniffer_egg", 220, HybridGameTests::snifferEgg));
        // camels polls its condition every tick instead of checking once, so its 400 ticks are a
        // deadline for the calf to appear rather than a fixed check time.
        tests.add(test("vanilla_camel_breeding", 400, HybridGameTests::camels));
        tests.add(test("camel_sniffer_conditions", 40, HybridGameTests::camelSnifferConditions));
        // Both runs share riderMovement, which branches on the kind's flying flag. The two kinds
        // are passed so that both its ground path and its flying path are exercised.
        tests.add(test("rider_ground_movement", 100, h -> riderMovement(h, HybridKind.ROOSTERSTEED)));
        tests.add(test("rider_flying_movement", 100, h -> riderMovement(h, HybridKind.HONEYHORN)));
        // The six rider_attack_ tests from here on all run riderMiss with a different mode string.
        // Separate names let each mode pass or fail on its own.
        tests.add(test("rider_attack_whiff", 70, HybridGameTests::riderWhiff));
        tests.add(test("rider_attack_dismount", 70, HybridGameTests::riderDismount));
        tests.add(test("rider_attack_range", 70, HybridGameTests::riderRange));
        tests.add(test("rider_attack_behind", 70, HybridGameTests::riderBehind));
        tests.add(test("rider_attack_wall", 70, HybridGameTests::riderWall));
        tests.add(test("rider_attack_ally", 70, HybridGameTests::riderAlly));
        tests.add(test("roostersteed_double_jump", 100, HybridGameTests::doubleJump));
        tests.add(test("roostersteed_glide", 70, HybridGameTests::glide));
        tests.add(test("haresteed_power_jump", 100, HybridGameTests::powerJump));
        tests.add(test("haresteed_fall_immunity", 30, HybridGameTests::fallImmunity));
        tests.add(test("haresteed_saved_speed", 30, HybridGameTests::savedSpeed));
        tests.add(test("roostersteed_remote_glide", 30, HybridGameTests::remoteGlide));
        return tests;
    }

    /**
     * Each test is its own batch, named after the test, with the qualified test name, the shared
     * arena structure, no setup ticks and the required flag set. The body is wrapped so that
     * clearArena runs first, on the same tick, before any test code.
     */
    private static TestFunction test(String name, int ticks, Consumer<GameTestHelper> body) {
        return new TestFunction(name, "hybridgametests." + name, "crossbread:hybrid_arena",
                ticks, 0L, true, h -> { clearArena(h); body.accept(h); });
    }

    /**
     * Removes every Mob and every dropped item entity between relative corners (0,0,0) and
     * (12,12,12). This box is taller than the counting box in arena(), so nothing left in the
     * structure can be counted as a birth, a drop or a victim. Players are not Mob instances and
     * are left alone.
     */
    static void clearArena(GameTestHelper helper) {
        var box = new AABB(helper.m_177449_(BlockPos.f_121853_), helper.m_177449_(new BlockPos(12, 12, 12)));
        // Discarding removes the entities without a death, so the clearing itself spawns no loot
        // that the drop checks could count.
        helper.m_177100_().m_45976_(Mob.class, box).forEach(Entity::m_146870_);
        helper.m_177100_().m_45976_(ItemEntity.class, box).forEach(Entity::m_146870_);
    }

    /**
     * Counting box for births, drops and hybrids, from (0,0,0) to (12,7,12) in structure
     * coordinates. Anything above relative y 7, or outside 0 to 12 on x or z, is not counted.
     */
    private static AABB arena(GameTestHelper helper) {
        return new AABB(helper.m_177449_(new BlockPos(0, 0, 0)),
                helper.m_177449_(new BlockPos(12, 7, 12)));
    }

    /**
     * Readies an animal to breed and to pass CrossbreedGoal.eligible, whose rules invalid() spells
     * out. Age 0 means an adult with no cooldown. Health is set to the maximum because a parent
     * one point short is rejected. Tamable animals become tamed, owned and standing, and horses
     * are marked tamed. The remaining branches put species-specific state into a known form before
     * the test begins.
     */
    private static void prepare(Animal animal) {
        animal.m_146762_(0);
        animal.m_21153_(animal.m_21233_());
        if (animal instanceof TamableAnimal tame) {
            // Tamed with a fixed owner and not ordered to sit. invalid() shows that wild parents
            // and sitting parents are both refused.
            tame.m_7105_(true);
            tame.m_21816_(UUID.fromString("00000000-0000-0000-0000-000000000001"));
            tame.m_21839_(false);
        }
        if (animal instanceof AbstractHorse horse) horse.m_30651_(true);
        // The same call camelSnifferConditions uses to leave a camel in the state it expects to be
        // accepted as standing.
        if (animal instanceof Camel camel) camel.m_247328_();
        if (animal instanceof Goat goat) {
            // Goats run spawn finalisation as if placed by a spawn egg, using the difficulty at
            // their own block. The level is cast to ServerLevel here, so this branch needs a
            // server level.
            goat.m_6518_((ServerLevel) goat.m_9236_(), goat.m_9236_()
                    .m_6436_(goat.m_20183_()), MobSpawnType.SPAWN_EGG, null, null);
        }
        // Turtles are given their current block as their home position.
        if (animal instanceof Turtle turtle) turtle.m_30219_(turtle.m_20183_());
        // Both genes are forced to NORMAL, so a randomly rolled gene cannot change panda behaviour
        // between runs.
        if (animal instanceof Panda panda) {
            panda.m_29099_(Panda.Gene.NORMAL);
            panda.m_29116_(Panda.Gene.NORMAL);
        }
    }

    /**
     * Puts one parent in love through ordinary interaction. A fresh helper player holds one stack
     * of the food and uses it on the animal. The instabuild ability flag keeps the stack from
     * being used up. The assertion fails the test at once if the species rejects the food, and the
     * message names the animal's type.
     */
    private static void feed(GameTestHelper helper, Animal animal, Item food) {
        var player = helper.m_177368_();
        player.m_150110_().f_35937_ = true;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(food));
        animal.m_6071_(player, InteractionHand.MAIN_HAND);
        helper.m_246336_(animal.m_27593_(), "Vanilla food failed to put parent in love: "
                + animal.m_6095_());
    }

    /**
     * Full breeding check for one recipe. Both parents are readied and fed five blocks apart, then
     * left to the breeding goals. At tick 150 there must be exactly one baby hybrid of the kind,
     * none of the side products of vanilla mating, and both parents on cooldown. At tick 200 the
     * count must still be one, so only a single birth is allowed per pairing.
     */
    private static void breed(GameTestHelper helper, Recipe recipe) {
        // Symmetry is asserted before anything spawns, so a one-way recipe fails at once instead
        // of after the wait for a birth.
        helper.m_246336_(CrossbreedingRecipes.find(recipe.a, recipe.b) == recipe.kind
                && CrossbreedingRecipes.find(recipe.b, recipe.a) == recipe.kind, "Recipe must be symmetric");
        var first = (Animal) helper.m_177168_(recipe.a, 3, 2, 5);
        var second = (Animal) helper.m_177168_(recipe.b, 8, 2, 5);
        prepare(first);
        prepare(second);
        // The MOSSBACK recipe includes the panda type, and pandaConditions shows a panda is
        // eligible only with this block beside it, so the block is placed in the arena first.
        if (recipe.kind == HybridKind.MOSSBACK) helper.m_177107_(4, 2, 3, Blocks.f_50571_);
        feed(helper, first, recipe.foodA);
        feed(helper, second, recipe.foodB);
        // Runs every tick. Any hybrid of this kind loses its AI, its path and its velocity as soon
        // as it exists, so the newborn cannot wander out of the arena() box before it is counted.
        helper.m_177423_(() -> helper.m_177100_().m_6443_(HybridEntity.class, arena(helper),
                hybrid -> hybrid.getKind() == recipe.kind).forEach(hybrid -> {
            hybrid.m_21557_(true);
            hybrid.m_21573_().m_26573_();
            hybrid.m_20256_(Vec3.f_82478_);
        }));
        // Check at tick 150. The first failure message carries both parents' positions and their
        // eligibility, which separates parents that never met from parents that were refused.
        helper.m_177127_(150L, () -> {
            var babies = helper.m_177100_().m_6443_(HybridEntity.class, arena(helper),
                    hybrid -> hybrid.getKind() == recipe.kind);
            helper.m_246336_(babies.size() == 1, "Expected exactly one hybrid, got " + babies.size()
                    + " parents=" + first.m_20182_() + " / " + second.m_20182_()
                    + " eligible=" + CrossbreedGoal.eligible(first) + " / "
                    + CrossbreedGoal.eligible(second));
            helper.m_246336_(babies.get(0).m_6162_(), "Hybrid offspring must be a baby");
            // Looks for the item the message calls a sniffer egg. A hybrid birth must not leave
            // that item on the ground as well.
            helper.m_246336_(helper.m_177100_().m_6443_(ItemEntity.class, arena(helper),
                    drop -> drop.m_32055_().m_150930_(Items.f_276468_)).isEmpty(),
                    "Hybrid birth also dropped a sniffer egg");
            babies.get(0).m_21557_(true);
            babies.get(0).m_21573_().m_26573_();
            babies.get(0).m_20256_(Vec3.f_82478_);
            // Mating must have cleared both parents' love and set a positive age, the breeding
            // cooldown. eligible() rejects a positive age, as invalid() shows with 6000.
            helper.m_246336_(first.m_146764_() > 0 && second.m_146764_() > 0
                    && !first.m_27593_() && !second.m_27593_(), "Both parents must have cooldowns");
            // Turtle and frog parents are checked for their own vanilla results, carried eggs and
            // the pregnancy memory. A hybrid birth must not produce these alongside the hybrid.
            for (var parent : List.of(first, second)) {
                if (parent instanceof Turtle turtle) {
                    helper.m_246336_(!turtle.m_30205_(), "Hybrid birth also made turtle eggs");
                }
                if (parent instanceof Frog frog) {
                    helper.m_246336_(!frog.m_6274_().m_21874_(MemoryModuleType.f_217767_),
                            "Hybrid birth also made frogspawn pregnancy");
                }
            }
        });
        // Fifty ticks later the count is taken again. The message recounts instead of reusing a
        // variable, so it reports the number at the moment of failure.
        helper.m_177127_(200L, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(HybridEntity.class, arena(helper),
                    hybrid -> hybrid.getKind() == recipe.kind).size() == 1, "Expected one newborn after cooldown; count="
                    + helper.m_177100_().m_6443_(HybridEntity.class, arena(helper),
                    hybrid -> hybrid.getKind() == recipe.kind).size());
            helper.m_177412_();
        });
    }

    /**
     * Checks that a kind's spawn egg maps to its entity type, and that age, tamed state, owner and
     * sitting survive a save and load. The loaded copy is then added to the world with age -2 and
     * AI on. A baby's age rises by one per tick toward zero, so after 10 ticks it must be exactly
     * 0 and no longer a baby, which leaves eight ticks of slack.
     */
    private static void persistence(GameTestHelper helper, HybridKind kind) {
        var type = HybridRegistry.ENTITIES.get(kind).get();
        var egg = HybridRegistry.EGGS.get(kind).get();
        // Resolves the type from the egg's own stack tag, the same lookup the egg makes when used.
        helper.m_246336_(((SpawnEggItem) egg).m_43228_(new ItemStack(egg).m_41783_()) == type,
                "Spawn egg resolves wrong entity");
        var hybrid = helper.m_177168_(type, 5, 2, 5);
        hybrid.m_21557_(true);
        hybrid.m_146762_(-100);
        hybrid.m_7105_(true);
        hybrid.m_21816_(UUID.fromString("00000000-0000-0000-0000-000000000002"));
        hybrid.m_21839_(true);
        var tag = new CompoundTag();
        hybrid.m_20223_(tag);
        // The original is discarded before loading, so only the copy built from the tag is checked
        // and later added to the world.
        hybrid.m_146870_();
        // Creates a fresh entity of the same type that is not yet in the world, then fills it from
        // the tag.
        var loaded = HybridRegistry.ENTITIES.get(kind).get().m_20615_(helper.m_177100_());
        loaded.m_20258_(tag);
        helper.m_246336_(loaded.m_146764_() == -100 && loaded.m_6162_()
                && loaded.m_21824_() && loaded.m_21827_()
                && loaded.m_21805_().equals(hybrid.m_21805_()),
                "Age/owner/sitting must survive NBT round trip");
        // The tag carried the no-AI flag and an age of -100, so both are reset before the copy
        // joins the world.
        loaded.m_146762_(-2);
        loaded.m_21557_(false);
        helper.m_177100_().m_7967_(loaded);
        helper.m_177306_(10L, () -> {
            helper.m_246336_(!loaded.m_6162_() && loaded.m_146764_() == 0,
                    "Baby must grow on server");
            helper.m_177412_();
        });
    }

    /**
     * Compares the registries with the roster. The entity and egg key sets must both equal
     * HybridRoster.ENABLED. For every recipe, enabled or not, the Forge registries and
     * CrossbreedingRecipes must agree with the kind's enabled state. One further entity id must
     * stay unregistered.
     */
    private static void rosterRegistry(GameTestHelper helper) {
        helper.m_246336_(HybridRegistry.ENTITIES.keySet().equals(new HashSet<>(HybridRoster.ENABLED)),
                "Entity registry differs from release roster");
        helper.m_246336_(HybridRegistry.EGGS.keySet().equals(HybridRegistry.ENTITIES.keySet()),
                "Egg registry differs from release roster");
        for (var recipe : RECIPES) {
            boolean enabled = HybridRoster.isEnabled(recipe.kind);
            // Ids follow the pattern crossbread:<kind id> for the entity and crossbread:<kind
            // id>_spawn_egg for its egg.
            var entityId = new ResourceLocation("crossbread", recipe.kind.id);
            helper.m_246336_(ForgeRegistries.ENTITY_TYPES.containsKey(entityId) == enabled,
                    "Wrong release entity: " + entityId);
            var eggId = new ResourceLocation("crossbread", recipe.kind.id + "_spawn_egg");
            helper.m_246336_(ForgeRegistries.ITEMS.containsKey(eggId) == enabled,
                    "Wrong release egg: " + eggId);
            // A disabled kind must resolve to null both ways, so no pairing can lead to a kind
            // that is not registered.
            var expected = enabled ? recipe.kind : null;
            helper.m_246336_(CrossbreedingRecipes.find(recipe.a, recipe.b) == expected
                            && CrossbreedingRecipes.find(recipe.b, recipe.a) == expected,
                    "Dormant or asymmetric release recipe: " + recipe.kind.id);
        }
        helper.m_246336_(!ForgeRegistries.ENTITY_TYPES.containsKey(
                new ResourceLocation("crossbread", "little_fire")),
                "Legacy prototype still registered");
        helper.m_177412_();
    }

    /**
     * Checks the contact tick of every defensive kind, enabled or not, against its action name:
     * sting must hit at tick 9, bite at tick 6 and any other action at tick 7. For example, a
     * defensive kind whose action is bite fails unless its contactTick is 6. damage() then
     * confirms that damage really lands on that tick.
     */
    private static void contactTicks(GameTestHelper helper) {
        for (var kind : HybridKind.values()) if (kind.defensive()) {
            int expected = switch (kind.action) { case "sting" -> 9; case "bite" -> 6; default -> 7; };
            helper.m_246336_(kind.contactTick == expected, "Contact tick mismatch: " + kind.id);
        }
        helper.m_177412_();
    }

    /**
     * Checks the phases of one melee action by a ROOSTERSTEED standing next to a 100-health cow.
     * Facing is locked during anticipation and free again in recovery, damage lands once, and the
     * pose clears afterwards. Every delay inside the tick-5 block counts from when the action
     * started, so the checks fall at action ticks 2, 9, 13 and 20.
     */
    private static void contactFacing(GameTestHelper helper) {
        var pecker = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 2, 5);
        pecker.m_21557_(true);
        var cow = helper.m_177168_(EntityType.f_20557_, 6, 2, 5);
        cow.m_21557_(true);
        // Raising the cow's maximum and current health to 100 keeps it alive through the hit and
        // makes the amount lost easy to read.
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        helper.m_177306_(5, () -> {
            // The melee call returns true only if the action starts, and the test stops here if it
            // does not.
            helper.m_246336_(pecker.m_7327_(cow), "Peck failed to start");
            float base = pecker.m_146908_();
            helper.m_177306_(2, () -> {
                // Yaw is turned 90 degrees and the update step is run directly. During
                // anticipation the update must put the yaw back to base, within 0.01.
                pecker.m_146922_(base + 90.0F);
                pecker.m_8107_();
                helper.m_246336_(Math.abs(pecker.m_146908_() - base) < 0.01,
                        "Anticipation facing changed");
            });
            helper.m_177306_(9, () -> {
                // The same turn at tick 9 must now stick, which shows the lock has ended.
                pecker.m_146922_(base + 90.0F);
                pecker.m_8107_();
                helper.m_246336_(Math.abs(pecker.m_146908_() - base - 90.0F) < 0.01,
                        "Recovery remained locked");
            });
            helper.m_177306_(13, () -> {
                // By tick 13 the cow must have lost some health, but no more than 3.01, which is
                // one hit. Two extra update steps must then leave health unchanged, so contact
                // damage is applied once per action however often the update runs.
                float before = cow.m_21223_();
                pecker.m_8107_();
                pecker.m_8107_();
                helper.m_246336_(before < 100.0F && 100.0F - before <= 3.01,
                        "Cosmetic second peck caused extra damage");
                helper.m_246336_(cow.m_21223_() == before, "Repeated server updates duplicated impact");
            });
            helper.m_177306_(20, () -> {
                // Twenty ticks in, both the action id and the animation action must be clear, so
                // locomotion animations can resume.
                helper.m_246336_(pecker.action() == 0 && pecker.animationAction().isEmpty(),
                        "Peck pose leaked into locomotion");
                helper.m_177412_();
            });
        });
    }

    /**
     * Checks that an ability hop waits for its anticipation. After beginAbilityAction(3) on a
     * grounded BRISTLEHOP, vertical speed must still be zero or less at tick two and above 0.05 by
     * tick five. These delays are not nested, so they count from the start of the test.
     */
    private static void hopAnticipation(GameTestHelper helper) {
        var hare = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.BRISTLEHOP).get(), 5, 2, 5);
        hare.m_21557_(true);
        hare.m_6853_(true);
        hare.beginAbilityAction(3);
        helper.m_177306_(2, () -> helper.m_246336_(hare.m_20184_().f_82480_ <= 0.0,
                "Hop launched before anticipation completed"));
        helper.m_177306_(5, () -> {
            helper.m_246336_(hare.m_20184_().f_82480_ > 0.05, "Hop missed launch cue");
            helper.m_177412_();
        });
    }

    /**
     * Generic melee timing for a defensive kind against a 100-health cow one block away. With
     * contactTick 7 and the action starting at tick 5, health must be untouched at tick 11 and
     * lower at tick 13. The amount lost may not exceed the attacker's attack damage attribute plus
     * 0.01, so a second hit on the same contact fails. Once actionTicks + 5 ticks have passed, the
     * action id must be back to 0.
     */
    private static void damage(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var cow = helper.m_177168_(EntityType.f_20557_, 6, 2, 5);
        cow.m_21557_(true);
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        helper.m_177306_(5, () -> {
            helper.m_246336_(hybrid.m_7327_(cow), "Special action failed to start");
            helper.m_177306_(kind.contactTick - 1, () -> helper.m_246336_(cow.m_21223_() == 100.0F,
                    "Damage preceded contact frame"));
            helper.m_177306_(kind.contactTick + 1, () -> {
                // The failure message includes how many world ticks have passed since actionStart,
                // which shows whether the contact came late or never came.
                helper.m_246336_(cow.m_21223_() < 100.0F, "No damage at contact frame attacker="
                        + hybrid.m_20182_() + " target=" + cow.m_20182_()
                        + " elapsed=" + (helper.m_177100_().m_46467_() - hybrid.actionStart()));
                helper.m_246336_(100.0F - cow.m_21223_() <= hybrid.m_21133_(
                        Attributes.f_22281_) + 0.01,
                        "Multiple hits at one contact");
            });
            helper.m_177306_(kind.actionTicks + 5, () -> {
                helper.m_246336_(hybrid.action() == 0, "Action must finish");
                helper.m_177412_();
            });
        });
    }

    /**
     * Two cows fed the same food must still produce exactly one calf by tick 140 and no hybrid, so
     * the hybrid goal leaves same-species pairs to vanilla breeding.
     */
    private static void vanilla(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_20557_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_20557_, 6, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_42405_);
        feed(helper, b, Items.f_42405_);
        helper.m_177306_(140, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(Cow.class, arena(helper), AgeableMob::m_6162_).size() == 1,
                    "Vanilla cow reproduction regressed");
            helper.m_246336_(helper.m_177100_().m_45976_(HybridEntity.class, arena(helper)).isEmpty(),
                    "Same-species parents produced hybrid");
            helper.m_177412_();
        });
    }

    /**
     * Two cows and a third animal, all in love. The third animal's type pairs with cow in the
     * HONEYHORN recipe, so a hybrid pairing is open to the breeding goals. The test passes only if
     * the cows breed with each other, giving one calf and no hybrid by tick 160.
     */
    private static void priority(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_20557_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_20557_, 6, 2, 5);
        // The cows are two blocks apart, while this animal is about 3.2 blocks from each of them.
        var bee = helper.m_177168_(EntityType.f_20550_, 5, 2, 8);
        prepare(a);
        prepare(b);
        prepare(bee);
        feed(helper, a, Items.f_42405_);
        feed(helper, b, Items.f_42405_);
        feed(helper, bee, Items.f_41939_);
        helper.m_177306_(160, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(Cow.class, arena(helper), AgeableMob::m_6162_).size() == 1,
                    "Same-species priority failed");
            helper.m_246336_(helper.m_177100_().m_45976_(HybridEntity.class, arena(helper)).isEmpty(),
                    "Hybrid goal stole same-species mate");
            helper.m_177412_();
        });
    }

    /**
     * The horse type is a parent in seven recipes, so same-species horse breeding is checked on
     * its own: exactly one foal by tick 160.
     */
    private static void horses(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_20457_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_20457_, 6, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_42677_);
        feed(helper, b, Items.f_42677_);
        helper.m_177306_(160, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(Horse.class, arena(helper), AgeableMob::m_6162_).size() == 1,
                    "Vanilla horse breeding regressed");
            helper.m_177412_();
        });
    }

    /**
     * A hurt during an attack must replace it. After the attack starts at tick 5, one point of
     * damage must switch the action id to 2 at once. Fifteen ticks later the cow must still be at
     * full health, so the cancelled attack never delivers its contact damage.
     */
    private static void interruption(GameTestHelper helper) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var cow = helper.m_177168_(EntityType.f_20557_, 6, 2, 5);
        cow.m_21557_(true);
        helper.m_177306_(5, () -> {
            helper.m_246336_(hybrid.m_7327_(cow), "Failed to start attack");
            hybrid.m_6469_(hybrid.m_269291_().m_269264_(), 1.0F);
            helper.m_246336_(hybrid.action() == 2, "Hurt must take animation priority");
            helper.m_177306_(15, () -> {
                helper.m_246336_(cow.m_21223_() == cow.m_21233_(),
                        "Interrupted attack dealt delayed damage");
                helper.m_177412_();
            });
        });
    }

    /**
     * A lethal hit at tick 5 must leave the RAMSTEED dead but still in the world 25 ticks later,
     * and removed by 45 ticks, which gives the final pose time to show.
     */
    private static void deathHold(GameTestHelper helper) {
        var ram = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.RAMSTEED).get(), 5, 2, 5);
        ram.m_21557_(true);
        helper.m_177306_(5, () -> {
            ram.m_6469_(ram.m_269291_().m_287172_(), 1000.0F);
            helper.m_177306_(25, () -> helper.m_246336_(!ram.m_213877_() && ram.m_21224_(),
                    "Entity removed before final pose hold"));
            helper.m_177306_(45, () -> {
                helper.m_246336_(ram.m_213877_(), "Corpse was not removed after hold");
                helper.m_177412_();
            });
        });
    }

    /**
     * Walks the eligibility rules on one horse and one wolf, changing one thing per step. Untamed
     * is rejected; tame, adult and at full health is accepted; one point short is rejected; a
     * positive age is rejected; a negative age is rejected; a wild wolf is rejected; a tame but
     * sitting wolf is rejected. No ticks pass, so the whole test runs on its first tick.
     */
    private static void invalid(GameTestHelper helper) {
        var horse = helper.m_177168_(EntityType.f_20457_, 4, 2, 5);
        // Puts the horse in love with no player, so a lack of love is never the reason for a
        // rejection.
        horse.m_27595_(null);
        helper.m_246336_(!CrossbreedGoal.eligible(horse), "Untamed horse accepted");
        horse.m_30651_(true);
        horse.m_21153_(horse.m_21233_());
        helper.m_246336_(CrossbreedGoal.eligible(horse), "Healthy tame adult horse rejected");
        horse.m_21153_(horse.m_21233_() - 1.0F);
        helper.m_246336_(!CrossbreedGoal.eligible(horse), "Injured horse accepted");
        horse.m_21153_(horse.m_21233_());
        // Age 6000 is a breeding cooldown and -100 is a baby, so ages on both sides of zero must
        // be refused.
        horse.m_146762_(6000);
        helper.m_246336_(!CrossbreedGoal.eligible(horse), "Cooldown ignored");
        horse.m_146762_(-100);
        helper.m_246336_(!CrossbreedGoal.eligible(horse), "Baby parent accepted");
        var wolf = helper.m_177168_(EntityType.f_20499_, 6, 2, 5);
        wolf.m_27595_(null);
        helper.m_246336_(!CrossbreedGoal.eligible(wolf), "Wild wolf accepted");
        wolf.m_7105_(true);
        wolf.m_21839_(true);
        helper.m_246336_(!CrossbreedGoal.eligible(wolf), "Sitting parent accepted");
        helper.m_177412_();
    }

    /**
     * Flying kinds must use flying navigation and must gain both height and distance. After 100
     * ticks of steering from (3,2,5) toward relative (8,5,5), y must have risen by more than 0.75
     * and x by more than 0.5.
     */
    private static void flight(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 3, 2, 5);
        helper.m_246336_(hybrid.m_21573_() instanceof FlyingPathNavigation,
                "Buzzhowl needs flying path navigation");
        var start = hybrid.m_20182_();
        var target = helper.m_177227_(new Vec3(8, 5, 5));
        // The path request repeats every tick, so the target stays set whatever the entity's own
        // goals do in between.
        helper.m_177423_(() -> hybrid.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0));
        helper.m_177306_(100, () -> {
            helper.m_246336_(hybrid.m_20186_() > start.f_82480_ + 0.75
                    && hybrid.m_20185_() > start.f_82479_ + 0.5,
                    "Flight did not navigate vertically and horizontally");
            helper.m_177412_();
        });
    }

    /**
     * Steers a hopping kind five blocks along x. It passes if, on any tick, physicsHop() is true
     * while the entity moves upward faster than 0.05. The one-element array lets the per-tick
     * lambda record that.
     */
    private static void hopping(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 3, 2, 5);
        var target = helper.m_177227_(new Vec3(8, 2, 5));
        var airborne = new boolean[] { false };
        helper.m_177423_(() -> {
            hybrid.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0);
            if (hybrid.physicsHop() && hybrid.m_20184_().f_82480_ > 0.05) airborne[0] = true;
        });
        helper.m_177306_(100, () -> {
            helper.m_246336_(airborne[0], "Haresteed never physically hopped pos="
                    + hybrid.m_20182_() + " ground=" + hybrid.m_20096_()
                    + " action=" + hybrid.action() + " nav=" + hybrid.m_21573_().m_26570_());
            helper.m_177412_();
        });
    }

    /**
     * Fills a 10 by 10 by 4 volume, x and z from 1 to 10 and y from 2 to 5, so the entity spawned
     * at y 3 starts inside it. After 100 ticks of steering toward relative (8,4,5), the entity
     * must have moved more than 0.5 along x, must be in water and must have full air. It is then
     * frozen, and for kinds with underwaterIdle the locomotion clip must be float.
     */
    private static void swimming(GameTestHelper helper, HybridKind kind) {
        for (int x = 1; x <= 10; x++) {
            for (int z = 1; z <= 10; z++) {
                for (int y = 2; y <= 5; y++) helper.m_177107_(x, y, z, Blocks.f_49990_);
            }
        }
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 3, 3, 5);
        helper.m_246336_(hybrid.m_21573_() instanceof AmphibiousPathNavigation,
                "Missing amphibious navigation");
        var target = helper.m_177227_(new Vec3(8, 4, 5));
        double startX = hybrid.m_20185_();
        helper.m_177423_(() -> hybrid.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0));
        helper.m_177306_(100, () -> {
            helper.m_246336_(hybrid.m_20185_() > startX + 0.5 && hybrid.m_20069_(),
                    "Aquatic hybrid failed to swim along navigation");
            helper.m_246336_(hybrid.m_20146_() == hybrid.m_6062_(),
                    "Aquatic hybrid lost air underwater");
            // Freezing first means the idle check reads a motionless entity instead of one still
            // following its path.
            hybrid.m_21557_(true);
            hybrid.m_21573_().m_26573_();
            hybrid.m_20256_(Vec3.f_82478_);
            if (kind.underwaterIdle()) {
                helper.m_246336_(hybrid.locomotionClip().equals("float"),
                        "Mirelotl underwater idle must use float");
            }
            helper.m_177412_();
        });
    }

    /**
     * Panda eligibility, with one condition changed at a time. It is rejected with no block beside
     * it and accepted once the block is set at (5,2,5), next to its spawn. It is rejected with the
     * counter the message calls unhappiness at 32. With that counter back at 0, it is rejected
     * again once the flag the message calls inactive is set.
     */
    private static void pandaConditions(GameTestHelper helper) {
        var panda = helper.m_177168_(EntityType.f_20507_, 4, 2, 5);
        prepare(panda);
        panda.m_27595_(null);
        helper.m_246336_(!CrossbreedGoal.eligible(panda), "Panda accepted without bamboo");
        helper.m_177107_(5, 2, 5, Blocks.f_50571_);
        helper.m_246336_(CrossbreedGoal.eligible(panda), "Panda rejected with bamboo");
        panda.m_29206_(32);
        helper.m_246336_(!CrossbreedGoal.eligible(panda), "Unhappy panda accepted");
        panda.m_29206_(0);
        panda.m_29212_(true);
        helper.m_246336_(!CrossbreedGoal.eligible(panda), "Inactive panda accepted");
        helper.m_177412_();
    }

    /**
     * The egg flag is set by editing the saved tag's HasEgg key and loading the tag back into the
     * same turtle. Love is applied again after loading, so love is not the reason for the
     * rejection. The frog is refused once it holds the pregnancy memory.
     */
    private static void eggConditions(GameTestHelper helper) {
        var turtle = helper.m_177168_(EntityType.f_20490_, 4, 2, 5);
        prepare(turtle);
        turtle.m_27595_(null);
        var tag = new CompoundTag();
        turtle.m_20223_(tag);
        tag.m_128379_("HasEgg", true);
        turtle.m_20258_(tag);
        turtle.m_27595_(null);
        helper.m_246336_(!CrossbreedGoal.eligible(turtle), "Egg-carrying turtle accepted");
        var frog = helper.m_177168_(EntityType.f_217012_, 6, 2, 5);
        prepare(frog);
        frog.m_27595_(null);
        frog.m_6274_().m_21879_(MemoryModuleType.f_217767_, Unit.INSTANCE);
        helper.m_246336_(!CrossbreedGoal.eligible(frog), "Pregnant frog accepted");
        helper.m_177412_();
    }

    /**
     * Two turtles fed the same food must still leave at least one of them carrying eggs by tick
     * 140, with no hybrid.
     */
    private static void turtleEggs(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_20490_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_20490_, 6, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_41867_);
        feed(helper, b, Items.f_41867_);
        helper.m_177306_(140, () -> {
            helper.m_246336_(a.m_30205_() || b.m_30205_(),
                    "Vanilla turtle reproduction no longer produces eggs");
            helper.m_246336_(helper.m_177100_().m_45976_(HybridEntity.class, arena(helper)).isEmpty(),
                    "Two turtles produced hybrid");
            helper.m_177412_();
        });
    }

    /**
     * Two frogs must still reach the vanilla pregnancy memory, on at least one frog, by tick 160,
     * and no hybrid may appear.
     */
    private static void frogPregnancy(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_217012_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_217012_, 6, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_42518_);
        feed(helper, b, Items.f_42518_);
        helper.m_177306_(160, () -> {
            helper.m_246336_(a.m_6274_().m_21874_(MemoryModuleType.f_217767_)
                    || b.m_6274_().m_21874_(MemoryModuleType.f_217767_),
                    "Vanilla frogs lost frogspawn pregnancy");
            helper.m_246336_(helper.m_177100_().m_45976_(HybridEntity.class, arena(helper)).isEmpty(),
                    "Two frogs produced hybrid");
            helper.m_177412_();
        });
    }

    /**
     * Two goats must produce exactly one kid by tick 160. prepare has already run spawn
     * finalisation on both.
     */
    private static void goats(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_147035_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_147035_, 6, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_42405_);
        feed(helper, b, Items.f_42405_);
        helper.m_177306_(160, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(Goat.class, arena(helper), AgeableMob::m_6162_).size() == 1,
                    "Vanilla goat breeding regressed");
            helper.m_177412_();
        });
    }

    /**
     * A goat holding a memory set to a point three blocks along x is refused; the message calls
     * this a charging goat. That memory is then erased and a second, boolean memory is set, which
     * must also refuse it. Changing one memory at a time tests each rule on its own.
     */
    private static void goatConditions(GameTestHelper helper) {
        var goat = helper.m_177168_(EntityType.f_147035_, 4, 2, 5);
        prepare(goat);
        goat.m_27595_(null);
        goat.m_6274_().m_21879_(MemoryModuleType.f_148203_, goat.m_20182_().m_82520_(3, 0, 0));
        helper.m_246336_(!CrossbreedGoal.eligible(goat), "Charging goat accepted");
        goat.m_6274_().m_21936_(MemoryModuleType.f_148203_);
        goat.m_6274_().m_21879_(MemoryModuleType.f_148200_, true);
        helper.m_246336_(!CrossbreedGoal.eligible(goat), "Long-jumping goat accepted");
        helper.m_177412_();
    }

    /**
     * Two sniffers three blocks apart must leave exactly one egg item on the ground by tick 190,
     * with no hybrid and a positive age on both parents. The item count shows the vanilla egg drop
     * still happens once per mating.
     */
    private static void snifferEgg(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_271264_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_271264_, 7, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_271133_);
        feed(helper, b, Items.f_271133_);
        helper.m_177306_(190, () -> {
            helper.m_246336_(helper.m_177100_().m_6443_(ItemEntity.class, arena(helper),
                    item -> item.m_32055_().m_150930_(Items.f_276468_)).size() == 1,
                    "Vanilla sniffers must drop one egg");
            helper.m_246336_(helper.m_177100_().m_45976_(HybridEntity.class, arena(helper)).isEmpty(),
                    "Vanilla sniffers produced hybrid");
            helper.m_246336_(a.m_146764_() > 0 && b.m_146764_() > 0,
                    "Vanilla sniffer cooldown missing");
            helper.m_177412_();
        });
    }

    /**
     * Passes on the first tick where exactly one baby camel is inside arena(). If none appears
     * within the 400-tick limit, the message reports both parents' ages and positions.
     */
    private static void camels(GameTestHelper helper) {
        var a = helper.m_177168_(EntityType.f_243976_, 4, 2, 5);
        var b = helper.m_177168_(EntityType.f_243976_, 7, 2, 5);
        prepare(a);
        prepare(b);
        feed(helper, a, Items.f_41982_);
        feed(helper, b, Items.f_41982_);
        helper.m_177361_(() -> helper.m_246336_(helper.m_177100_().m_6443_(Camel.class, arena(helper),
                AgeableMob::m_6162_).size() == 1, "Vanilla camel breeding regressed; ages="
                + a.m_146764_() + "," + b.m_146764_() + " positions="
                + a.m_20182_() + "," + b.m_20182_()));
    }

    /**
     * Camel and sniffer eligibility. A standing camel is accepted, a sitting one is refused, and a
     * standing camel with the dash flag is refused. For the sniffer, every state is tried in turn
     * and only IDLING, SCENTING and FEELING_HAPPY may be accepted. Finally, an idling sniffer
     * holding the panic memory must be refused.
     */
    private static void camelSnifferConditions(GameTestHelper helper) {
        var camel = helper.m_177168_(EntityType.f_243976_, 4, 2, 5);
        prepare(camel);
        camel.m_247328_();
        camel.m_27595_(null);
        helper.m_246336_(CrossbreedGoal.eligible(camel), "Standing camel rejected");
        camel.m_245138_();
        helper.m_246336_(!CrossbreedGoal.eligible(camel), "Sitting camel accepted");
        camel.m_247328_();
        camel.m_246841_(true);
        helper.m_246336_(!CrossbreedGoal.eligible(camel), "Dashing camel accepted");

        var sniffer = helper.m_177168_(EntityType.f_271264_, 7, 2, 5);
        prepare(sniffer);
        sniffer.m_27595_(null);
        // Because the loop runs over values(), any state not listed in expected must be refused.
        for (var state : Sniffer.State.values()) {
            sniffer.m_272034_(state);
            boolean expected = state == Sniffer.State.IDLING
                    || state == Sniffer.State.SCENTING
                    || state == Sniffer.State.FEELING_HAPPY;
            helper.m_246336_(CrossbreedGoal.eligible(sniffer) == expected,
                    "Sniffer eligibility differs from vanilla mating for " + state);
        }
        sniffer.m_272034_(Sniffer.State.IDLING);
        sniffer.m_6274_().m_21879_(MemoryModuleType.f_217768_, true);
        helper.m_246336_(!CrossbreedGoal.eligible(sniffer), "Panicking sniffer accepted");
        helper.m_177412_();
    }

    /**
     * Makes a helper player the owner and rider of an adult hybrid through three interactions, in
     * an order that matters. The first item of the kind's tempting food tames it, the held saddle
     * must be used up by equipping it, and an empty hand then mounts it. The tempting ingredient
     * must list at least one item. If mounting fails, the message dumps the saddle, age, ownership
     * and riding state.
     */
    private static Player mount(GameTestHelper helper,
            HybridEntity hybrid) {
        var player = helper.m_177368_();
        player.m_6034_(hybrid.m_20185_(), hybrid.m_20186_(), hybrid.m_20189_());
        player.m_21008_(InteractionHand.MAIN_HAND, hybrid.getKind().temptingFood()
                .m_43908_()[0].m_41777_());
        hybrid.m_6071_(player, InteractionHand.MAIN_HAND);
        helper.m_246336_(hybrid.m_21824_() && hybrid.m_21830_(player),
                "Hybrid food did not tame adult mount");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        hybrid.m_6071_(player, InteractionHand.MAIN_HAND);
        helper.m_246336_(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(),
                "Equipping saddle did not consume it");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        hybrid.m_6071_(player, InteractionHand.MAIN_HAND);
        helper.m_246336_(player.m_20202_() == hybrid && hybrid.m_6688_() == player,
                "Owner could not mount saddled adult saddled=" + hybrid.isSaddled()
                        + " baby=" + hybrid.m_6162_() + " owned=" + hybrid.m_21830_(player)
                        + " alive=" + hybrid.m_6084_() + " secondary=" + player.m_36341_()
                        + " passenger=" + player.m_20202_() + " canAdd=" + hybrid.m_7310_(player));
        return player;
    }

    /**
     * Checks control and access rules for a rideable kind. While ridden it must be saddled and
     * must not navigate on its own. The rider's heading and strafe input must reach the mount,
     * flight and jump input must work where the kind's flags allow, and a dismount spot must exist
     * to the side. Only the owner of an adult may ride, saddle and owner must survive a save, and
     * attack commands must be refused off the mount and, for passive kinds, on it.
     */
    private static void mounting(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        helper.m_246336_(hybrid.isSaddled(), "Saddle state missing");
        helper.m_246336_(!hybrid.m_21515_(), "Mounted creature must not navigate independently");

        rider.m_146922_(90.0F);
        rider.m_146926_(-30.0F);
        rider.f_20902_ = 1.0F;
        rider.f_20900_ = 1.0F;
        // With forward and strafe input both at 1, the mount's input vector must be z 1.0 and x
        // 0.5, so forward input passes whole and sideways input is halved.
        var input = hybrid.m_274312_(rider, Vec3.f_82478_);
        helper.m_246336_(input.f_82481_ == 1.0 && input.f_82479_ == 0.5,
                "Rider movement input ignored");
        hybrid.m_274498_(rider, input);
        helper.m_246336_(hybrid.m_146908_() == 90.0F, "Mount did not face rider heading");
        // A pitch of -30 looks upward, which must give a positive vertical input for flying kinds.
        if (kind.flying()) helper.m_246336_(input.f_82480_ > 0.0, "Looking up must steer flight upward");
        if (kind.hopping()) {
            hybrid.m_6853_(true);
            // A jump charge of 50 on the ground must register and read back as a positive value.
            hybrid.m_7888_(50);
            helper.m_246336_(hybrid.m_245614_() > 0, "Mount jump input ignored");
        }

        var dismount = hybrid.m_7688_(rider);
        // The dismount point must be more than the square root of 0.1, about 0.32 blocks, away
        // from the mount horizontally.
        helper.m_246336_(dismount.m_82546_(hybrid.m_20182_()).m_165925_() > 0.1,
                "No side dismount on clear floor");
        rider.m_8127_();

        var other = helper.m_177368_();
        // With a random owner, the second helper player must be refused. The real owner is then
        // restored, and a negative age must also block riding before the age returns to 0.
        hybrid.m_21816_(UUID.randomUUID());
        helper.m_246336_(!other.m_20329_(hybrid), "Nonowner could ride mount");
        hybrid.m_21816_(rider.m_20148_());
        hybrid.m_146762_(-100);
        helper.m_246336_(!rider.m_20329_(hybrid), "Baby could be mounted");
        hybrid.m_146762_(0);

        var tag = new CompoundTag();
        hybrid.m_20223_(tag);
        // A fresh, unadded instance loaded from the tag, so the saddle and owner checks read only
        // what was saved.
        var reloaded = HybridRegistry.ENTITIES.get(kind).get()
                .m_20615_(helper.m_177100_());
        reloaded.m_20258_(tag);
        helper.m_246336_(reloaded.isSaddled() && reloaded.m_21830_(rider),
                "Saddle/owner lost on reload");
        // The rider dismounted earlier, so the command must be refused.
        helper.m_246336_(!hybrid.requestRiderAttack(rider),
                "Unmounted player commanded attack");
        if (!kind.defensive()) {
            // Only passive kinds are remounted, so the refusal that follows shows that riding
            // alone does not enable attacks.
            rider.m_20329_(hybrid);
            helper.m_246336_(!hybrid.requestRiderAttack(rider),
                    "Passive mount invented attack");
        }
        helper.m_177412_();
    }

    /**
     * Real movement under rider input over 20 ticks, starting at (5,2,3). With yaw 0, forward
     * input must carry the mount more than half a block toward +z. Flying kinds pitch up 30
     * degrees and must also rise more than half a block. Ground kinds get a jump of 50 at tick 5,
     * and a per-tick check must see them off the ground and rising faster than 0.05.
     */
    private static void riderMovement(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 5, 2, 3);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        rider.m_146922_(0.0F);
        rider.m_146926_(kind.flying() ? -30.0F : 0.0F);
        rider.f_20902_ = 1.0F;
        var start = hybrid.m_20182_();
        boolean[] jumped = { false };
        helper.m_177423_(() -> {
            if (!kind.flying() && !hybrid.m_20096_() && hybrid.m_20184_().f_82480_ > 0.05) {
                jumped[0] = true;
            }
        });
        if (!kind.flying()) helper.m_177306_(5, () -> hybrid.m_7888_(50));
        helper.m_177306_(20, () -> {
            helper.m_246336_(hybrid.m_20189_() > start.f_82481_ + 0.5,
                    "Rider input did not produce real forward movement");
            if (kind.flying()) helper.m_246336_(hybrid.m_20186_() > start.f_82480_ + 0.5,
                    "Rider input did not produce real vertical flight");
            else helper.m_246336_(jumped[0], "Space command did not produce physical jump");
            rider.m_8127_();
            helper.m_177412_();
        });
    }

    /**
     * Mounted attack timing for a defensive kind. The cow is placed straight ahead along +z: 1.5
     * blocks away for most kinds and 5 blocks for RAMSTEED. RAMSTEED is held to fixed mounted
     * timings, contact at 26 and end at 44, instead of its kind's contactTick and actionTicks. The
     * command at tick 5 must be accepted once and refused when repeated, and the cow's health may
     * change only between contact - 1 and contact + 1.
     */
    private static void riderAttack(GameTestHelper helper, HybridKind kind) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(kind).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        rider.m_146922_(0.0F);
        var cow = helper.m_177173_(EntityType.f_20557_, new Vec3(5.5, 2,
                kind == HybridKind.RAMSTEED ? 10.5 : 7));
        cow.m_21557_(true);
        int contact = kind == HybridKind.RAMSTEED ? 26 : kind.contactTick;
        int duration = kind == HybridKind.RAMSTEED ? 44 : kind.actionTicks;
        helper.m_177306_(5, () -> {
            helper.m_246336_(hybrid.requestRiderAttack(rider), "Valid rider command rejected");
            helper.m_246336_(!hybrid.requestRiderAttack(rider), "Repeated command bypassed cooldown");
            helper.m_177306_(contact - 1, () -> helper.m_246336_(cow.m_21223_() == cow.m_21233_(),
                    "Mounted hit preceded animation contact"));
            // The long message lists each input to the mounted hit: distance, line of sight,
            // contactRange, yaw and alliance. A failure therefore shows which one blocked the hit.
            helper.m_177306_(contact + 1, () -> helper.m_246336_(cow.m_21223_() < cow.m_21233_(),
                    "Mounted contact dealt no damage; mount=" + hybrid.m_20182_()
                            + " victim=" + cow.m_20182_()
                            + " distance=" + hybrid.m_20270_(cow)
                            + " action=" + hybrid.action()
                            + " elapsed=" + (helper.m_177100_().m_46467_() - hybrid.actionStart())
                            + " command=" + hybrid.canRiderCommand(rider)
                            + " LOS=" + hybrid.m_142582_(cow)
                            + " range=" + hybrid.contactRange(cow)
                            + " yaw=" + hybrid.m_146908_()
                            + " allied=" + hybrid.m_7307_(cow)
                            + " riderHealth=" + rider.m_21223_()));
            // Just after the action ends, the mount must be idle yet still refuse a new command,
            // so the cooldown outlasts the animation.
            helper.m_177306_(duration + 1, () -> {
                helper.m_246336_(hybrid.action() == 0, "Mounted action never finished");
                helper.m_246336_(!hybrid.requestRiderAttack(rider), "Cooldown ended too early");
                rider.m_8127_();
                helper.m_177412_();
            });
        });
    }

    private static void riderWhiff(GameTestHelper helper) {
        riderMiss(helper, "whiff");
    }

    private static void riderDismount(GameTestHelper helper) {
        riderMiss(helper, "dismount");
    }

    private static void riderRange(GameTestHelper helper) {
        riderMiss(helper, "range");
    }

    private static void riderBehind(GameTestHelper helper) {
        riderMiss(helper, "behind");
    }

    private static void riderWall(GameTestHelper helper) {
        riderMiss(helper, "wall");
    }

    private static void riderAlly(GameTestHelper helper) {
        riderMiss(helper, "ally");
    }

    /**
     * Mounted ROOSTERSTEED attacks that must start but never hurt. The victim is a cow one block
     * ahead, one block behind for behind, or, for ally, a BUZZHOWL tamed by the same rider. whiff
     * moves the cow away before the command and range moves it after; dismount drops the rider
     * just after commanding; wall puts a two-block column in front with the cow just behind it. In
     * every mode, the victim must still be at full health 20 ticks later.
     */
    private static void riderMiss(GameTestHelper helper, String mode) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        rider.m_146922_(0.0F);
        final Mob victim;
        if (mode.equals("ally")) {
            var ally = helper.m_177168_(HybridRegistry.ENTITIES
                    .get(HybridKind.BUZZHOWL).get(), 5, 2, 6);
            ally.m_21557_(true);
            ally.m_21828_(rider);
            victim = ally;
        } else {
            victim = (Mob) helper.m_177168_(EntityType.f_20557_, 5, 2, mode.equals("behind") ? 4 : 6);
            victim.m_21557_(true);
        }
        helper.m_177306_(5, () -> {
            if (mode.equals("whiff")) victim.m_20219_(helper.m_177227_(new Vec3(9, 2, 9)));
            // The command is accepted even with no valid target, so each mode tests the hit check,
            // not the command check.
            helper.m_246336_(hybrid.requestRiderAttack(rider), "Attack animation should start even without target");
            if (mode.equals("dismount")) rider.m_8127_();
            if (mode.equals("range")) {
                victim.m_20219_(helper.m_177227_(new Vec3(9, 2, 9)));
            }
            if (mode.equals("wall")) {
                // The column sits at (5,2,6) and (5,3,6), and the cow is moved to z 7.4. The
                // line-of-sight assertion confirms the setup itself blocks the view before the hit
                // is tested.
                helper.m_177107_(5, 2, 6, Blocks.f_50132_);
                helper.m_177107_(5, 3, 6, Blocks.f_50132_);
                victim.m_20219_(helper.m_177227_(new Vec3(5.5, 2, 7.4)));
                helper.m_246336_(!hybrid.m_142582_(victim),
                        "Wall fixture does not block line of sight");
            }
            helper.m_177306_(20, () -> {
                helper.m_246336_(victim.m_21223_() == victim.m_21233_(),
                        "Invalid mounted hit damaged target: " + mode);
                rider.m_8127_();
                helper.m_177412_();
            });
        });
    }

    /**
     * Double-jump rules on a mounted ROOSTERSTEED, timed from the start of the test. The jump at
     * tick 5 must be accepted. At tick 10 it must be airborne and take a second jump. At tick 12
     * vertical speed must exceed 0.2, and at tick 15 a third jump is refused. By tick 70 it must
     * have landed and a jump must be accepted again, showing that landing resets the count.
     */
    private static void doubleJump(GameTestHelper helper) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        helper.m_177306_(5, () -> helper.m_246336_(hybrid.requestRiderJump(), "First rooster jump rejected"));
        helper.m_177306_(10, () -> {
            helper.m_246336_(!hybrid.m_20096_(), "First jump did not leave ground");
            helper.m_246336_(hybrid.requestRiderJump(), "Airborne second jump rejected");
        });
        helper.m_177306_(12, () -> helper.m_246336_(hybrid.m_20184_().f_82480_ > 0.2,
                "Second jump did not add upward velocity"));
        helper.m_177306_(15, () -> helper.m_246336_(!hybrid.requestRiderJump(),
                "Third airborne jump accepted"));
        helper.m_177306_(70, () -> {
            helper.m_246336_(hybrid.m_20096_(), "Rooster did not land after glide");
            helper.m_246336_(hybrid.requestRiderJump(), "Landing did not reset double jump");
            rider.m_8127_();
            helper.m_177412_();
        });
    }

    /**
     * A mounted ROOSTERSTEED dropped from relative height 5 with velocity (0, -0.8, 0.3) must be
     * gliding 10 ticks later. It must fall no faster than 0.121 per tick, end less than 1.4 blocks
     * lower, move more than 1 block further along z, and build up no fall distance.
     */
    private static void glide(GameTestHelper helper) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 5, 3);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        hybrid.m_20334_(0.0, -0.8, 0.3);
        double startY = hybrid.m_20186_();
        double startZ = hybrid.m_20189_();
        helper.m_177306_(10, () -> {
            helper.m_246336_(hybrid.isGliding(), "Falling rooster did not glide");
            helper.m_246336_(hybrid.m_20184_().f_82480_ >= -0.121,
                    "Gliding descent exceeded cap");
            helper.m_246336_(hybrid.m_20186_() > startY - 1.4,
                    "Glide lost height too quickly");
            helper.m_246336_(hybrid.m_20189_() > startZ + 1.0,
                    "Glide lost forward momentum");
            helper.m_246336_(hybrid.f_19789_ == 0.0F, "Glide accumulated fall damage");
            rider.m_8127_();
            helper.m_177412_();
        });
    }

    /**
     * Records the peak height every tick. A jump at tick 5 must gain more than 2 blocks of height
     * and 1.5 blocks along z by tick 9, and the peak must exceed 3.5 blocks by tick 30. The hare's
     * movement speed attribute must also be above 0.4.
     */
    private static void powerJump(GameTestHelper helper) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.HARESTEED).get(), 5, 2, 3);
        hybrid.m_21557_(true);
        var rider = mount(helper, hybrid);
        rider.m_146922_(0.0F);
        var start = hybrid.m_20182_();
        double[] peak = { start.f_82480_ };
        helper.m_177423_(() -> peak[0] = Math.max(peak[0], hybrid.m_20186_()));
        helper.m_177306_(5, () -> helper.m_246336_(hybrid.requestRiderJump(), "Hare jump rejected"));
        helper.m_177306_(9, () -> {
            helper.m_246336_(hybrid.m_20186_() > start.f_82480_ + 2.0,
                    "Hare jump was not substantially higher");
            helper.m_246336_(hybrid.m_20189_() > start.f_82481_ + 1.5,
                    "Hare jump did not launch forward");
        });
        helper.m_177306_(30, () -> {
            helper.m_246336_(peak[0] > start.f_82480_ + 3.5, "Hare jump apex too low");
            helper.m_246336_(hybrid.m_21133_(Attributes.f_22279_) > 0.4,
                    "Hare movement speed not increased");
            rider.m_8127_();
            helper.m_177412_();
        });
    }

    /**
     * The fall damage call returns whether damage was applied. A 100-block fall must return false
     * and leave HARESTEED health unchanged, while a 5-block fall on a RAMSTEED must return true,
     * so the immunity belongs to the hare alone.
     */
    private static void fallImmunity(GameTestHelper helper) {
        var hare = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.HARESTEED).get(), 5, 2, 5);
        hare.m_21557_(true);
        float before = hare.m_21223_();
        helper.m_246336_(!hare.m_142535_(100.0F, 1.0F,
                hare.m_269291_().m_268989_()) && hare.m_21223_() == before,
                "Hare suffered fall damage");
        var ram = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.RAMSTEED).get(), 8, 2, 5);
        ram.m_21557_(true);
        helper.m_246336_(ram.m_142535_(5.0F, 1.0F,
                ram.m_269291_().m_268989_()),
                "Fall immunity leaked to ordinary horse hybrid");
        helper.m_177412_();
    }

    /**
     * Save and load on the same hare. A stored base speed of 0.32 must come back above 0.4, so
     * loading raises an old low value. A stored 0.6 must come back as exactly 0.6, so a value
     * already set higher is kept.
     */
    private static void savedSpeed(GameTestHelper helper) {
        var hare = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.HARESTEED).get(), 5, 2, 5);
        hare.m_21557_(true);
        hare.m_21051_(Attributes.f_22279_).m_22100_(0.32);
        var tag = new CompoundTag();
        hare.m_20223_(tag);
        hare.m_20258_(tag);
        helper.m_246336_(hare.m_21133_(Attributes.f_22279_) > 0.4,
                "Existing saved hare retained old speed");
        hare.m_21051_(Attributes.f_22279_).m_22100_(0.6);
        hare.m_20223_(tag);
        hare.m_20258_(tag);
        helper.m_246336_(hare.m_21133_(Attributes.f_22279_) == 0.6,
                "Migration overwrote custom speed");
        helper.m_177412_();
    }

    /**
     * A different kind of helper player tames, saddles and rides the ROOSTERSTEED. With the rider
     * aboard and the mount off the ground, the mount must report the flag this test checks and
     * must take no damage from a 100-block fall. Once the rider leaves, the flag must be clear.
     */
    private static void remoteGlide(GameTestHelper helper) {
        var hybrid = helper.m_177168_(HybridRegistry.ENTITIES
                .get(HybridKind.ROOSTERSTEED).get(), 5, 2, 5);
        hybrid.m_21557_(true);
        var fakeRider = helper.m_246554_();
        hybrid.m_21828_(fakeRider);
        fakeRider.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        hybrid.m_6071_(fakeRider, InteractionHand.MAIN_HAND);
        fakeRider.m_20329_(hybrid);
        // Forcing the on-ground flag to false puts the mount in its airborne state without a jump.
        hybrid.m_6853_(false);
        helper.m_246336_(hybrid.m_20068_(),
                "Server vehicle validation cannot recognize remote glide");
        float before = hybrid.m_21223_();
        helper.m_246336_(!hybrid.m_142535_(100.0F, 1.0F,
                hybrid.m_269291_().m_268989_()) && hybrid.m_21223_() == before,
                "Gliding mount took server fall damage");
        fakeRider.m_8127_();
        helper.m_246336_(!hybrid.m_20068_(), "Glide flag leaked after dismount");
        helper.m_177412_();
    }
}
