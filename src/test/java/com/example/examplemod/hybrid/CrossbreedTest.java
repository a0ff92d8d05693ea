/*
 * JUnit tests of cross-species breeding into HybridEntity children. They cover when and where a
 * child appears, owner inheritance, priority of a same-species mate, the count restarting when the
 * pair is walled apart, and the cooldown after a canceled birth. They also run
 * HybridParentConditions.eligible over many vanilla animal states. Parents are put in love with
 * inLove, and children are found by one fixed box search.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.util.Unit;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

class CrossbreedTest {
    private final TestWorld world = new TestWorld();

    /**
     * Fixed box 60 wide on x and z, from y -5 to 20.
     */
    private List<HybridEntity> hybrids() { return world.level.m_45976_(HybridEntity.class, new AABB(-30, -5, -30, 30, 20, 30)); }

    private Horse tamedHorse(double x) {
        Horse horse = world.spawn(EntityType.f_20457_, x, 0.5);
        horse.m_30651_(true);
        return horse;
    }

    /**
     * Calls m_27595_ with no player and returns the same animal, so it can wrap a spawn call.
     */
    private <T extends Animal> T inLove(T animal) {
        animal.m_27595_(null);
        return animal;
    }

    @Test
    void fedHorseAndChickenMakeOneRoostersteedBetweenThem() {
        LocalPlayer player = world.player(0.5, -4.5);
        Horse horse = tamedHorse(0.5);
        Chicken chicken = world.spawn(EntityType.f_20555_, 3.5, 0.5);
        for (var pair : List.of(List.of(horse, new ItemStack(Items.f_42677_)), List.of(chicken, new ItemStack(Items.f_42404_)))) {
            player.m_21008_(InteractionHand.MAIN_HAND, (ItemStack) pair.get(1));
            player.interactOn((Animal) pair.get(0), InteractionHand.MAIN_HAND);
        }
        // No child exists after 59 ticks; three more ticks must produce exactly one.
        world.tick(59);
        assertTrue(hybrids().isEmpty());
        // The point is captured before the birth because the parents keep moving, taking 0.5 of
        // the way from horse to chicken.
        Vec3 midway = horse.m_20182_().m_165921_(chicken.m_20182_(), 0.5);
        world.tick(3);
        List<HybridEntity> born = hybrids();
        assertEquals(1, born.size());
        HybridEntity child = born.get(0);
        assertEquals(HybridKind.ROOSTERSTEED, child.getKind());
        assertTrue(child.m_6162_());
        // The child must land within 0.3 of that point on x and z and at exactly y 1.
        assertEquals(midway.f_82479_, child.m_20185_(), 0.3);
        assertEquals(midway.f_82481_, child.m_20189_(), 0.3);
        assertEquals(1.0, child.m_20186_(), 1e-6);
        for (Animal parent : List.of(horse, chicken)) {
            // Both parents end with m_146764_ above 5000 and m_27593_ false, and 100 more ticks
            // bring no second child.
            assertTrue(parent.m_146764_() > 5000);
            assertFalse(parent.m_27593_());
        }
        world.tick(100);
        assertEquals(1, hybrids().size());
    }

    @Test
    void aCompanionChildOfATamedParentGetsThatOwner() {
        LocalPlayer owner = world.player(0.5, -4.5);
        Cat cat = world.spawn(EntityType.f_20553_, 0.5, 0.5);
        cat.m_21828_(owner);
        inLove(cat);
        inLove(world.spawn(EntityType.f_20555_, 2.5, 0.5));
        assertTrue(world.tickUntil(80, () -> !hybrids().isEmpty()));
        HybridEntity child = hybrids().get(0);
        assertEquals(HybridKind.CLUCKCLAW, child.getKind());
        assertTrue(child.m_21824_());
        // Child of a cat owned by owner and a chicken is a CLUCKCLAW, tamed, with the same owner
        // UUID.
        assertEquals(owner.m_20148_(), child.m_21805_());
    }

    @Test
    void aSameSpeciesMateNearbyTakesPriority() {
        // Two tamed horses 5 apart and a chicken between them yield no hybrid in 150 ticks.
        inLove(tamedHorse(0.5));
        inLove(tamedHorse(5.5));
        inLove(world.spawn(EntityType.f_20555_, 2.5, 0.5));
        world.tick(150);
        assertTrue(hybrids().isEmpty());
    }

    @Test
    void aWallBetweenThePairRestartsTheCount() {
        Horse horse = inLove(tamedHorse(-0.3));
        Chicken chicken = inLove(world.spawn(EntityType.f_20555_, 2.5, 0.5));
        // Both parents get base 0 for attribute f_22279_, so the timing below does not depend on
        // them walking.
        horse.m_21051_(Attributes.f_22279_).m_22100_(0);
        chicken.m_21051_(Attributes.f_22279_).m_22100_(0);
        world.tick(40);
        BlockPos low = new BlockPos(1, 1, 0), high = new BlockPos(1, 2, 0);
        world.level.setBlock(low, Blocks.f_50069_);
        world.level.setBlock(high, Blocks.f_50069_);
        world.tick(5);
        world.level.setBlock(low, Blocks.f_50016_);
        world.level.setBlock(high, Blocks.f_50016_);
        // Wall up at 40 ticks, down at 45; 50 more ticks (95 in all, past the roughly 60 of an
        // uninterrupted pairing) give nothing, yet one child appears within 20 after that, so the
        // count restarted.
        world.tick(50);
        assertTrue(hybrids().isEmpty());
        world.tick(20);
        assertEquals(1, hybrids().size());
    }

    @Test
    void aCanceledBirthStillCostsBothParentsTheCooldown() {
        Object veto = new Object() {
            @SubscribeEvent public void birth(BabyEntitySpawnEvent event) { event.setCanceled(true); }
        };
        MinecraftForge.EVENT_BUS.register(veto);
        try {
            Horse horse = inLove(tamedHorse(0.5));
            Chicken chicken = inLove(world.spawn(EntityType.f_20555_, 2.5, 0.5));
            // The veto cancels every BabyEntitySpawnEvent, yet both parents still get m_146764_
            // above 0 and leave love.
            assertTrue(world.tickUntil(100, () -> horse.m_146764_() > 0));
            world.tick(1);
            assertTrue(hybrids().isEmpty());
            assertTrue(chicken.m_146764_() > 0 && !horse.m_27593_() && !chicken.m_27593_());
        } finally {
            MinecraftForge.EVENT_BUS.unregister(veto);
        }
    }

    @Test
    void ineligibleParentsNeverPair() {
        LocalPlayer owner = world.player(0.5, -4.5);
        Horse wild = inLove(world.spawn(EntityType.f_20457_, 0.5, 0.5));
        inLove(world.spawn(EntityType.f_20555_, 2.5, 0.5));
        world.tick(100);
        assertTrue(hybrids().isEmpty());
        // The horse was never made tame, so it is not eligible and nothing is born.
        assertFalse(HybridParentConditions.eligible(wild));

        check(tamedHorse(6.5), horse -> horse.m_21153_(horse.m_21233_() - 1));
        check(tamedHorse(6.5), horse -> horse.m_146762_(100));
        check(tamedHorse(6.5), horse -> horse.m_146762_(-100));
        check(world.spawn(EntityType.f_20499_, 6.5, 0.5), (Wolf wolf) -> { wolf.m_21828_(owner); wolf.m_21839_(true); });
        check(world.spawn(EntityType.f_243976_, 6.5, 0.5), (Camel camel) -> camel.m_245138_());
        check(world.spawn(EntityType.f_271264_, 6.5, 0.5), (Sniffer sniffer) -> sniffer.m_272034_(Sniffer.State.SNIFFING));
        check(world.spawn(EntityType.f_271264_, 6.5, 0.5), (Sniffer sniffer) -> sniffer.m_6274_().m_21879_(MemoryModuleType.f_217768_, true));
        check(world.spawn(EntityType.f_20550_, 6.5, 0.5), (Bee bee) -> bee.m_7870_(100));
        check(world.spawn(EntityType.f_20550_, 6.5, 0.5), (Bee bee) -> bee.setHasStung(true));
        check(world.spawn(EntityType.f_20490_, 6.5, 0.5), (Turtle turtle) -> turtle.setHasEgg(true));
        check(world.spawn(EntityType.f_217012_, 6.5, 0.5), (Frog frog) -> frog.m_6274_().m_21879_(MemoryModuleType.f_217767_, Unit.INSTANCE));
        check(world.spawn(EntityType.f_147035_, 6.5, 0.5), (Goat goat) -> goat.m_6274_().m_21879_(MemoryModuleType.f_148203_, Vec3.f_82478_));
        check(world.spawn(EntityType.f_147039_, 6.5, 0.5), (Axolotl axolotl) -> axolotl.setPlayingDead(true));
        // The panda fails until a block is set at x 10, y 1, z 3, then fails again after
        // m_29206_(20).
        Panda panda = inLove(world.spawn(EntityType.f_20507_, 6.5, 0.5));
        assertFalse(HybridParentConditions.eligible(panda));
        world.level.setBlock(new BlockPos(10, 1, 3), Blocks.f_50571_);
        assertTrue(HybridParentConditions.eligible(panda));
        panda.m_29206_(20);
        assertFalse(HybridParentConditions.eligible(panda));
    }

    /** The animal qualifies once tamed where it must be and in love, and not once the blocker is applied. */
    private <T extends Animal> void check(T animal, Consumer<T> blocker) {
        // Tames only a TamableAnimal that is not tamed yet and marks any AbstractHorse, so
        // eligibility turns on the blocker alone; the entity type text labels which case failed.
        if (animal instanceof TamableAnimal tame && !tame.m_21824_()) tame.m_7105_(true);
        if (animal instanceof AbstractHorse horse) horse.m_30651_(true);
        inLove(animal);
        assertTrue(HybridParentConditions.eligible(animal), animal.m_6095_().toString());
        blocker.accept(animal);
        assertFalse(HybridParentConditions.eligible(animal), animal.m_6095_().toString());
    }
}
