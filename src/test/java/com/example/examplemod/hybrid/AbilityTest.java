/*
 * JUnit tests of hybrid abilities inside a TestWorld: BUZZHOWL fetching and orbiting, HONEYHORN
 * nectar gathering, heavy landing, bee dances and napping, and pollen crop growth under config,
 * game rule and event limits. Field initializers give each test a fresh world with an owner player
 * at x 0.5, z 0.5. Tests drive time with tick and tickUntil and read state through abilities(),
 * action(), abilityPhase() and carriedItem(). Tests that register listeners or change config undo
 * that in finally blocks, so later assertions see the defaults again.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

class AbilityTest {
    /**
     * JUnit builds a new instance for each test method, so the world and owner are never shared
     * between tests.
     */
    private final TestWorld world = new TestWorld();
    private final LocalPlayer owner = world.player(0.5, 0.5);

    private List<ItemEntity> sticks() {
        // Searches a fixed box, 60 wide on x and z and 35 tall from y -5, for item entities whose
        // stack is the stick item the tests drop.
        return world.level.m_6443_(ItemEntity.class, new AABB(-30, -5, -30, 30, 30, 30), item -> item.m_32055_().m_150930_(Items.f_42398_));
    }

    /**
     * Sums stack counts rather than entities, so one entity holding 2 sticks counts as 2.
     */
    private int sticksOnGround() { return sticks().stream().mapToInt(item -> item.m_32055_().m_41613_()).sum(); }

    /**
     * Nectar is read only from the saved HybridNectar int, so this also depends on save writing
     * that key.
     */
    private int nectar(HybridEntity hybrid) {
        CompoundTag tag = new CompoundTag();
        hybrid.abilities().save(tag);
        return tag.m_128451_("HybridNectar");
    }

    /**
     * Takes flat x,z pairs at y 1; an odd-length array fails on the last index.
     */
    private void place(Block block, int... xz) {
        for (int i = 0; i < xz.length; i += 2) world.level.setBlock(new BlockPos(xz[i], 1, xz[i + 1]), block);
    }

    @Test
    void theNearestOwnedBuzzhowlFetchesOneThrownStickIntoTheOwnersHand() {
        // Owner is at x 0.5, so near is 2 blocks away and far is 9.
        HybridEntity near = world.tamed(HybridKind.BUZZHOWL, owner, 2.5, 0.5);
        HybridEntity far = world.tamed(HybridKind.BUZZHOWL, owner, -8.5, 0.5);
        world.tick(2);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_, 3));
        // With false only one of the 3 held sticks leaves the hand; the loop waits for the count
        // to return to 3.
        ItemEntity stick = owner.dropFromHand(false);
        // near is already in SEEK straight after the drop, and far's startFetch must be refused
        // for the same stick.
        assertEquals(HybridAbilities.SEEK, near.abilityPhase());
        assertFalse(far.abilities().startFetch(stick, owner));
        boolean farCarried = false;
        // Stops as soon as the hand holds 3 again or after 400 ticks; farCarried records any tick
        // on which far held something.
        for (int i = 0; i < 400 && owner.m_21205_().m_41613_() < 3; i++) {
            world.tick(1);
            farCarried |= !far.carriedItem().m_41619_();
        }
        assertEquals(3, owner.m_21205_().m_41613_());
        assertFalse(farCarried);
        assertEquals(0, sticksOnGround());
        assertTrue(near.carriedItem().m_41619_());
    }

    @Test
    void aFetcherTakesOneStickDropsItWhenTheOwnerHasNoRoomAndKeepsItWhenHit() {
        HybridEntity buzz = world.tamed(HybridKind.BUZZHOWL, owner, 2.5, 0.5);
        world.tick(2);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_, 2));
        // With true the whole stack of 2 is dropped, so both sticks lie on the ground.
        owner.dropFromHand(true);
        // Slots 0 to 35 and the off hand get full stacks of another item, leaving the owner no
        // room for a returned stick.
        for (int slot = 0; slot < 36; slot++) owner.m_150109_().f_35974_.set(slot, new ItemStack(Items.f_41905_, 64));
        owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41905_, 64));
        // Picking one up leaves 1 on the ground, then dropping it for lack of room brings the
        // total back to 2, with at least one near the owner.
        assertTrue(world.tickUntil(200, () -> !buzz.carriedItem().m_41619_()));
        assertEquals(1, buzz.carriedItem().m_41613_());
        assertEquals(1, sticksOnGround());
        assertTrue(world.tickUntil(200, () -> buzz.carriedItem().m_41619_()));
        assertEquals(2, sticksOnGround());
        assertEquals(0, owner.m_150109_().count(Items.f_42398_));
        assertTrue(sticks().stream().anyMatch(item -> item.m_20280_(owner) < 9));

        // Resetting slot 0 frees one place, which the later wait for a stick count of 1 depends
        // on.
        owner.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        HybridEntity hit = world.tamed(HybridKind.BUZZHOWL, owner, -6.5, 0.5);
        // Setting the carried item directly is enough for the hybrid to be in RETURN two ticks
        // later, without any fetch.
        hit.setCarriedItem(new ItemStack(Items.f_42398_));
        world.tick(2);
        assertEquals(HybridAbilities.RETURN, hit.abilityPhase());
        // The hit must set action 2 and clear the phase to 0 while the stick stays carried, and
        // the delivery still finishes within 300 ticks.
        hit.m_6469_(hit.m_269291_().m_269264_(), 1);
        assertEquals(2, hit.action());
        assertEquals(0, hit.abilityPhase());
        assertEquals(1, hit.carriedItem().m_41613_());
        assertTrue(world.tickUntil(300, () -> owner.m_150109_().count(Items.f_42398_) == 1));
        hit.setCarriedItem(new ItemStack(Items.f_42398_));
        // Ground total goes from 2 to 3, so the carried stick is dropped on death.
        hit.kill();
        assertEquals(3, sticksOnGround());
    }

    @Test
    void feedingAHealthyBuzzhowlMakesItCircleItsOwner() {
        HybridEntity buzz = world.tamed(HybridKind.BUZZHOWL, owner, 2.5, 0.5);
        world.tick(2);
        TestWorld.use(owner, buzz, new ItemStack(Items.f_41939_));
        assertEquals(HybridAbilities.SWARM, buzz.action());
        // Angles are taken around x 0.5, z 0.5, where the owner stands.
        double turned = 0, last = Math.atan2(buzz.m_20189_() - 0.5, buzz.m_20185_() - 0.5);
        for (int i = 0; i < 78; i++) {
            world.tick(1);
            double angle = Math.atan2(buzz.m_20189_() - 0.5, buzz.m_20185_() - 0.5);
            // IEEEremainder wraps each step into [-π, π], so crossing the seam counts small: from
            // 3.1 to -3.1 adds about 0.08 rather than 6.2.
            turned += Math.abs(Math.IEEEremainder(angle - last, 2 * Math.PI));
            last = angle;
            assertTrue(buzz.m_20280_(owner) < 25);
        }
        // Summed turning over 78 ticks must exceed π, at least half a lap, while staying inside
        // the distance bound checked on each tick.
        assertTrue(turned > Math.PI, "turned " + turned);
        // After 82 ticks in all the swarm action has ended and action is back to 0.
        world.tick(4);
        assertEquals(0, buzz.action());
    }

    @Test
    void foragersGatherNectarFromFlowersInSight() {
        world.pen(4);
        place(Blocks.f_50111_, 1, 1);
        // The block ring placed next, x and z from -3 to -1 at heights 1 and 2, leaves only this
        // flower's own position open and encloses it.
        place(Blocks.f_50112_, -2, -2);
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-3, 1, -3), new BlockPos(-1, 2, -1)))
            if (!pos.equals(new BlockPos(-2, 1, -2))) world.level.setBlock(pos, Blocks.f_50069_);
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, 1.5, -1.5);
        assertTrue(world.tickUntil(400, () -> nectar(honey) > 0));
        // The open flower is replaced, so nectar must stay fixed for 300 ticks because the
        // enclosed flower is never used.
        world.level.setBlock(new BlockPos(1, 1, 1), Blocks.f_50016_);
        int gathered = nectar(honey);
        world.tick(300);
        assertEquals(gathered, nectar(honey));
    }

    @Test
    void pollenGrowsCapsOfCropsOnlyWhenAllowed() throws Exception {
        // Five crops at x,z (0,2), (1,2), (2,2), (0,3) and (1,3).
        int[] patch = { 0, 2, 1, 2, 2, 2, 0, 3, 1, 3 };
        place(Blocks.f_50092_, patch);
        HybridEntity buzz = world.hybrid(HybridKind.BUZZHOWL, 0.5, 0.5);
        world.tick(2);
        assertTrue(buzz.abilities().startSneeze());
        world.tick(14);
        // After the sneeze and 14 ticks, total growth across the patch equals CROP_CAP exactly.
        assertEquals(HybridAbilityConfig.CROP_CAP.get(), grown(patch));
        // With this game rule off, pollen grows nothing; it is turned back on before the event
        // check.
        world.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, null);
        assertEquals(0, HybridAbilityWorld.pollen(buzz));
        world.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, null);
        Object deny = new Object() {
            @SubscribeEvent public void crop(BlockEvent.CropGrowEvent.Pre event) { event.setResult(Event.Result.DENY); }
        };
        MinecraftForge.EVENT_BUS.register(deny);
        try {
            assertEquals(0, HybridAbilityWorld.pollen(buzz));
        } finally {
            MinecraftForge.EVENT_BUS.unregister(deny);
        }
        try {
            // Reloads config with crop growth off; the finally block builds a new TestWorld, and
            // the last assertion shows that restores the default.
            TestWorld.loadWithConfig("pollenGrowsCrops = false\n");
            assertEquals(0, HybridAbilityWorld.pollen(buzz));
        } finally {
            new TestWorld();
        }
        assertEquals(HybridAbilityConfig.CROP_CAP.get(), HybridAbilityWorld.pollen(buzz));
    }

    /**
     * Casts every patch block to CropBlock, so each pair must still hold a crop, and sums the
     * m_52305_ value of each.
     */
    private int grown(int[] patch) {
        int grown = 0;
        for (int i = 0; i < patch.length; i += 2) {
            var state = world.level.m_8055_(new BlockPos(patch[i], 1, patch[i + 1]));
            grown += ((CropBlock) state.m_60734_()).m_52305_(state);
        }
        return grown;
    }

    @Test
    void aHoneyhornFullOfNectarLandsHeavilyButNotOnHazards() {
        world.pen(4);
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, 0.5, 0.5);
        CompoundTag full = new CompoundTag();
        // Loads exactly NECTAR_VISITS nectar, the amount that triggers LANDING within 300 ticks.
        full.m_128405_("HybridNectar", HybridAbilityConfig.NECTAR_VISITS.get());
        honey.abilities().load(full);
        assertTrue(world.tickUntil(300, () -> honey.action() == HybridAbilities.LANDING));
        assertTrue(world.tickUntil(80, () -> honey.action() == 0));
        // Landing ends within 80 ticks and spends all nectar.
        assertEquals(0, nectar(honey));

        // Replaces the whole 33 by 33 floor at y 0; there landing() returns null and no LANDING
        // starts within 60 ticks.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-16, 0, -16), new BlockPos(16, 0, 16))) world.level.setBlock(pos, Blocks.f_50450_);
        HybridEntity hot = world.hybrid(HybridKind.HONEYHORN, -0.5, -0.5);
        hot.abilities().load(full);
        assertNull(HybridAbilityWorld.landing(hot));
        assertFalse(world.tickUntil(60, () -> hot.action() == HybridAbilities.LANDING));
    }

    @Test
    void aDanceByThreeFlowersSendsUpToTheCapOfFreeBeesToThem() {
        world.pen(4);
        // Three flowers at x,z (1,0), (-1,0) and (0,1).
        place(Blocks.f_50111_, 1, 0, -1, 0, 0, 1);
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, 0.5, -1.5);
        List<Bee> bees = new java.util.ArrayList<>();
        // Five bees in a row from x -2.5 to 1.5 at z 2.5.
        for (int i = 0; i < 5; i++) bees.add(world.spawn(EntityType.f_20550_, -2.5 + i, 2.5));
        // Bee 0 gets m_7870_(400) and must end exactly where it started, so only bees 1 to 4 can
        // fill BEE_CAP.
        bees.get(0).m_7870_(400);
        List<net.minecraft.world.phys.Vec3> start = bees.stream().map(Bee::m_20182_).toList();
        assertTrue(world.tickUntil(200, () -> honey.action() == HybridAbilities.DANCE));
        assertTrue(world.tickUntil(100, () -> HybridBeeHints.activeHints(world.level) > 0));
        assertEquals(HybridAbilityConfig.BEE_CAP.get(), HybridBeeHints.activeHints(world.level));
        world.tick(40);
        int moved = 0;
        // A bee counts as moved when it is more than 0.5 from its start; the count must equal
        // BEE_CAP.
        for (int i = 0; i < bees.size(); i++) if (bees.get(i).m_20182_().m_82554_(start.get(i)) > 0.5) moved++;
        assertEquals(HybridAbilityConfig.BEE_CAP.get(), moved);
        assertEquals(start.get(0), bees.get(0).m_20182_());
    }

    @Test
    void aHoneyhornNapsHoveringOverSafeGroundUntilHit() {
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, 0.5, 0.5);
        // Lifted to y 3 so the nap can be checked as staying within 0.2 of that height for 40
        // ticks.
        honey.m_6034_(0.5, 3, 0.5);
        world.tick(1);
        honey.m_21573_().m_26573_();
        assertTrue(honey.abilities().startNap());
        world.tick(40);
        assertEquals(HybridAbilities.NAP, honey.action());
        assertEquals(3, honey.m_20186_(), 0.2);
        honey.m_6469_(honey.m_269291_().m_269264_(), 1);
        // Any hit ends NAP.
        assertNotEquals(HybridAbilities.NAP, honey.action());
        // Over the replaced floor startNap refuses to begin.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-16, 0, -16), new BlockPos(16, 0, 16))) world.level.setBlock(pos, Blocks.f_50450_);
        HybridEntity over = world.hybrid(HybridKind.HONEYHORN, 6.5, 6.5);
        over.m_6034_(6.5, 3, 6.5);
        world.tick(1);
        over.m_21573_().m_26573_();
        assertFalse(over.abilities().startNap());
    }
}
