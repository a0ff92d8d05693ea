/*
 * JUnit tests of hybrid combat. They cover the rider's mount-attack key, RAMSTEED charges that
 * break blocks up to a cap, hurt reactions that strike back or panic, death timing, and CLUCKCLAW
 * dodges. Each test gets a fresh TestWorld with a rider at x 0.5, z -6.5, and mounts come from
 * world.mounted. Target mobs get m_21557_(true) before the attack. Damage is measured by lost, the
 * difference between m_21233_ and m_21223_.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

class CombatTest {
    private final TestWorld world = new TestWorld();
    private final LocalPlayer rider = world.player(0.5, -6.5);

    /** The mount-attack key pressed once, through the client tick and the channel. */
    private void pressAttack() {
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_C);
        Minecraft.m_91087_().tick();
    }

    private Cow cow(double x, double z) { return world.spawn(EntityType.f_20557_, x, z); }

    private float lost(LivingEntity entity) { return entity.m_21233_() - entity.m_21223_(); }

    /**
     * Fills x0 to x1 at heights 1 and 2 on row z, so wall(-1, 1, 3, ...) places 3 by 2 = 6 blocks.
     */
    private void wall(int x0, int x1, int z, Block block) {
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x0, 1, z), new BlockPos(x1, 2, z))) world.level.setBlock(pos, block);
    }

    @Test
    void theKeyMakesTheMountHitTheNearestValidTargetAheadOnce() {
        HybridEntity rooster = world.mounted(HybridKind.ROOSTERSTEED, rider, 0.5, 0.5);
        // Rooster is at z 0.5, so ahead is 1.7 in front, behind is 1.7 back, and far is about 4
        // off on both axes; the rider's own wolf sits close ahead.
        Cow ahead = cow(0.5, 2.2), behind = cow(0.5, -1.2), far = cow(4.5, 4.5);
        Wolf pet = world.spawn(EntityType.f_20499_, 1.6, 1.8);
        pet.m_21828_(rider);
        for (var mob : new net.minecraft.world.entity.Mob[] { ahead, behind, far, pet }) mob.m_21557_(true);
        pressAttack();
        // Action 1 is the attack; only ahead loses 3.0 once it completes.
        assertEquals(1, rooster.action());
        // actionTicks + 2 lets the whole ROOSTERSTEED action finish with two ticks to spare.
        world.tick(HybridKind.ROOSTERSTEED.actionTicks + 2);
        assertEquals(3.0F, lost(ahead));
        assertEquals(0.0F, lost(behind) + lost(far) + lost(pet));
        // A press right after the attack is ignored, but one 20 ticks later starts it again, so
        // the wait between uses ends within those 20 ticks.
        pressAttack();
        assertEquals(0, rooster.action());
        world.tick(20);
        pressAttack();
        assertEquals(1, rooster.action());
    }

    @Test
    void aWallShieldsTheTargetAndAPassiveMountDoesNothing() {
        HybridEntity rooster = world.mounted(HybridKind.ROOSTERSTEED, rider, 0.5, 0.5);
        Cow shielded = cow(0.5, 2.6);
        shielded.m_21557_(true);
        // Two stacked blocks at x 0, z 1 stand between the rooster at z 0.5 and the cow at z 2.6.
        world.level.setBlock(new BlockPos(0, 2, 1), Blocks.f_50069_);
        world.level.setBlock(new BlockPos(0, 1, 1), Blocks.f_50069_);
        pressAttack();
        world.tick(20);
        assertEquals(0.0F, lost(shielded));
        rider.m_8127_();
        HybridEntity hare = world.mounted(HybridKind.HARESTEED, rider, 6.5, 6.5);
        // A HARESTEED ignores the key, and its action stays 0.
        pressAttack();
        assertEquals(0, hare.action());
    }

    /**
     * Mounts a RAMSTEED at the origin, starts a charge and gives it 40 ticks to run.
     */
    private HybridEntity charge() {
        HybridEntity ram = world.mounted(HybridKind.RAMSTEED, rider, 0.5, 0.5);
        pressAttack();
        assertEquals(HybridAbilities.CHARGE, ram.action());
        world.tick(40);
        return ram;
    }

    @Test
    void theChargeBreaksFragileBlocksUpToTheCapAndHitsOnce() {
        wall(-1, 1, 3, Blocks.f_50050_);
        wall(-1, 1, 4, Blocks.f_50050_);
        Cow target = cow(0.5, 6.0);
        target.m_21557_(true);
        HybridEntity ram = charge();
        int left = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-1, 1, 3), new BlockPos(1, 2, 4)))
            if (world.level.m_8055_(pos).m_60713_(Blocks.f_50050_)) left++;
        // Two rows of 6 make 12 blocks, so exactly BLOCK_CAP of them are broken, and the ram stops
        // before z 4 without reaching the cow at z 6.
        assertEquals(12 - HybridAbilityConfig.BLOCK_CAP.get(), left);
        assertTrue(ram.m_20189_() < 4.0, "ram at " + ram.m_20189_());
        assertEquals(0.0F, lost(target));
        world.level.setBlock(new BlockPos(0, 1, 9), Blocks.f_50069_);
        target.m_146870_();
        // cancel() clears the first ram's charge before the rider mounts a second one at x 3.5.
        ram.abilities().cancel();
        Cow open = cow(3.5, 7.2);
        open.m_21557_(true);
        rider.m_8127_();
        HybridEntity second = world.mounted(HybridKind.RAMSTEED, rider, 3.5, 0.5);
        pressAttack();
        world.tick(40);
        // With nothing in the way, the target loses exactly CHARGE_DAMAGE, once.
        assertEquals(HybridAbilityConfig.CHARGE_DAMAGE.get().floatValue(), lost(open));
    }

    @Test
    void theChargeStopsAtSolidBlocksAndBreaksNothingWithoutPermission() {
        wall(-1, 1, 4, Blocks.f_50069_);
        HybridEntity ram = charge();
        // The solid wall at z 4 holds the ram between z 2 and 4.
        assertTrue(ram.m_20189_() < 4.0 && ram.m_20189_() > 2.0, "ram at " + ram.m_20189_());
        ram.m_146870_();
        // With this game rule off the wall at x 4 to 6 survives the charge; the next part turns it
        // back on and cancels BreakEvent instead.
        world.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, null);
        wall(4, 6, 3, Blocks.f_50050_);
        rider.m_8127_();
        HybridEntity grieflessRam = world.mounted(HybridKind.RAMSTEED, rider, 5.5, 0.5);
        pressAttack();
        world.tick(40);
        assertTrue(world.level.m_8055_(new BlockPos(5, 1, 3)).m_60713_(Blocks.f_50050_));
        world.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, null);
        Object veto = new Object() {
            @SubscribeEvent public void block(BlockEvent.BreakEvent event) { event.setCanceled(true); }
        };
        MinecraftForge.EVENT_BUS.register(veto);
        try {
            grieflessRam.m_146870_();
            world.mounted(HybridKind.RAMSTEED, rider, 5.5, 0.5);
            pressAttack();
            world.tick(40);
            assertTrue(world.level.m_8055_(new BlockPos(5, 1, 3)).m_60713_(Blocks.f_50050_));
        } finally {
            MinecraftForge.EVENT_BUS.unregister(veto);
        }
    }

    @Test
    void hurtDefensiveHybridsStrikeBackAndCompanionsDefendTheirOwner() {
        Wolf butted = world.spawn(EntityType.f_20499_, 0.5, 2.5), stung = world.spawn(EntityType.f_20499_, 6.5, 2.5);
        butted.m_21557_(true);
        stung.m_21557_(true);
        HybridEntity ram = world.hybrid(HybridKind.RAMSTEED, 0.5, 0.5);
        HybridEntity buzz = world.hybrid(HybridKind.BUZZHOWL, 6.5, 0.5);
        world.tick(1);
        // Damage is attributed to the wolf, so the hurt hybrids have a source to answer.
        ram.m_6469_(ram.m_269291_().m_269333_(butted), 1);
        buzz.m_6469_(buzz.m_269291_().m_269333_(stung), 1);
        assertEquals(2, ram.action());
        assertTrue(world.tickUntil(80, () -> lost(butted) > 0));
        // The ram answers with 5.0 damage plus a push that leaves the wolf with horizontal
        // movement above 0.6.
        assertEquals(5.0F, lost(butted));
        assertTrue(butted.m_20184_().horizontalDistance() > 0.6);
        // The buzzhowl answers with an effect and 3.0 damage.
        assertTrue(world.tickUntil(80, () -> stung.hasEffect(MobEffects.f_19614_)));
        assertEquals(3.0F, lost(stung));

        Wolf bully = world.spawn(EntityType.f_20499_, -4.5, -6.5);
        bully.m_21557_(true);
        HybridEntity cluck = world.tamed(HybridKind.CLUCKCLAW, rider, -2.5, -6.5);
        world.tick(1);
        // Hurting the rider, CLUCKCLAW's owner, makes it damage and target the attacker.
        rider.m_6469_(rider.m_269291_().m_269333_(bully), 1);
        assertTrue(world.tickUntil(80, () -> lost(bully) > 0));
        assertSame(bully, cluck.m_5448_());
    }

    @Test
    void aPassiveHybridPanicsWhenHurt() {
        HybridEntity hare = world.hybrid(HybridKind.HARESTEED, 0.5, 0.5);
        Wolf wolf = world.spawn(EntityType.f_20499_, 0.5, 3.5);
        wolf.m_21557_(true);
        world.tick(1);
        hare.m_6469_(hare.m_269291_().m_269333_(wolf), 1);
        world.tick(30);
        // Panic is shown by the hare moving more than 1.5 from its spawn while the wolf takes no
        // damage.
        assertTrue(hare.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(0.5, 1, 0.5)) > 1.5);
        assertEquals(0.0F, lost(wolf));
    }

    @Test
    void aHitInterruptsTheAttackAndTheDeadStayFortyTicks() {
        HybridEntity rooster = world.mounted(HybridKind.ROOSTERSTEED, rider, 0.5, 0.5);
        Cow ahead = cow(0.5, 2.2);
        ahead.m_21557_(true);
        pressAttack();
        world.tick(3);
        rooster.m_6469_(rooster.m_269291_().m_269264_(), 1);
        // A hit three ticks into the attack sets action 2, and the cow then stays unhurt for 25
        // ticks.
        assertEquals(2, rooster.action());
        world.tick(25);
        assertEquals(0.0F, lost(ahead));
        rider.m_8127_();
        rooster.kill();
        // After 39 ticks the dead body is still present and marked dead, and it is removed on the
        // 40th.
        world.tick(39);
        assertFalse(rooster.m_213877_());
        assertTrue(rooster.m_21224_());
        world.tick(1);
        assertTrue(rooster.m_213877_());
    }

    @Test
    void aGroundedCluckclawDodgesOnlyWithSafeGroundBeside() {
        HybridEntity cluck = world.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        Wolf wolf = world.spawn(EntityType.f_20499_, 0.5, 2.0);
        wolf.m_21557_(true);
        world.tick(5);
        // m_6469_ returns false and no damage is taken, because the hit turns into a DODGE.
        assertFalse(cluck.m_6469_(cluck.m_269291_().m_269333_(wolf), 2));
        assertEquals(HybridAbilities.DODGE, cluck.action());
        assertEquals(0.0F, lost(cluck));
        world.tick(25);
        // The dodge counters the wolf for 3.0, and a second hit right after is taken.
        assertEquals(3.0F, lost(wolf));
        assertTrue(cluck.m_6469_(cluck.m_269291_().m_269333_(wolf), 2));

        HybridEntity perched = world.hybrid(HybridKind.CLUCKCLAW, 8.5, 8.5);
        // Raised to y 11 on a single block, the perched cluckclaw has no ground beside it and
        // takes the hit.
        perched.m_6034_(8.5, 11, 8.5);
        world.level.setBlock(new BlockPos(8, 10, 8), Blocks.f_50069_);
        world.tick(5);
        assertTrue(perched.m_6469_(perched.m_269291_().m_269333_(wolf), 2));
        HybridEntity hot = world.hybrid(HybridKind.CLUCKCLAW, -8.5, 8.5);
        // Replaces a 5 by 5 floor patch around x -9, z 8 except the block under it, so there is no
        // safe side to dodge to.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-11, 0, 7), new BlockPos(-7, 0, 11)))
            if (!pos.equals(new BlockPos(-9, 0, 8))) world.level.setBlock(pos, Blocks.f_50450_);
        world.tick(5);
        assertTrue(hot.m_6469_(hot.m_269291_().m_269333_(wolf), 2));
    }
}
