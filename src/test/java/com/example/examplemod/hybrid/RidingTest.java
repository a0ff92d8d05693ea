/*
 * Covers taming, saddling, mounting and ridden movement: feeding and hand use on hybrids, who may
 * saddle and mount them, what survives a reload, how rider input becomes motion, jumps and glides,
 * fall immunity, and how unridden flyers and hoppers follow a target. Each test has a fresh world
 * with the owner at (0.5, -4.5); use goes through TestWorld.use, mounted asks TestWorld.mounted
 * for one at (0.5, 0.5) with the owner, and ride holds the owner's inputs while measuring how far
 * the mount went.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class RidingTest {
    private final TestWorld world = new TestWorld();
    private final LocalPlayer owner = world.player(0.5, -4.5);

    private void use(Player player, HybridEntity hybrid, ItemStack held) { TestWorld.use(player, hybrid, held); }

    private HybridEntity mounted(HybridKind kind) { return world.mounted(kind, owner, 0.5, 0.5); }

    /** Holds the rider's movement keys for some ticks and returns how far the mount went. */
    private Vec3 ride(HybridEntity mount, float strafe, float forward, int ticks) {
        Vec3 start = mount.m_20182_();
        for (int i = 0; i < ticks; i++) {
            // f_20900_ and f_20902_ are set again before every tick, then zeroed afterwards so
            // later steps start with no input.
            owner.f_20900_ = strafe;
            owner.f_20902_ = forward;
            world.tick(1);
        }
        owner.f_20900_ = owner.f_20902_ = 0;
        // The difference from the starting m_20182_, so signs follow world axes rather than the
        // mount's facing.
        return mount.m_20182_().m_82546_(start);
    }

    @Test
    void temptingFoodTamesAgesAndHealsAndTheOwnersHandTogglesSitting() {
        HybridEntity ram = world.hybrid(HybridKind.RAMSTEED, 0.5, 0.5);
        ItemStack carrots = new ItemStack(Items.f_42619_, 3);
        // Three f_42619_ are neither taken nor enough to tame it; the f_42405_ stack tames it for
        // the owner at a cost of one.
        use(owner, ram, carrots);
        assertFalse(ram.m_21824_());
        assertEquals(3, carrots.m_41613_());
        ItemStack wheat = new ItemStack(Items.f_42405_, 3);
        use(owner, ram, wheat);
        assertTrue(ram.m_21830_(owner));
        assertEquals(2, wheat.m_41613_());
        // With m_21153_ six below m_21233_, one more f_42405_ raises m_21223_ by 4, to m_21233_ -
        // 2.
        ram.m_21153_(ram.m_21233_() - 6);
        use(owner, ram, wheat);
        assertEquals(ram.m_21233_() - 2, ram.m_21223_(), 1e-4);
        // With an empty hand the owner toggles m_21827_ on, then off.
        use(owner, ram, ItemStack.f_41583_);
        assertTrue(ram.m_21827_());
        use(owner, ram, ItemStack.f_41583_);
        assertFalse(ram.m_21827_());
        HybridEntity baby = world.hybrid(HybridKind.BRISTLEHOP, 3.5, 0.5);
        baby.m_6863_(true);
        use(owner, baby, new ItemStack(Items.f_42619_));
        // Feeding the young bristlehop sets m_146764_ to -24000 + 2400 = -21600 without taming it.
        assertEquals(-24000 + 2400, baby.m_146764_());
        assertFalse(baby.m_21824_());
    }

    @Test
    void theOwnerSaddlesThenMountsAndOthersCannot() {
        HybridEntity ram = world.tamed(HybridKind.RAMSTEED, owner, 0.5, 0.5);
        LocalPlayer stranger = world.player(3.5, 0.5);
        // A stranger cannot saddle the tamed ramsteed, and the owner cannot mount it before it is
        // saddled.
        use(stranger, ram, new ItemStack(Items.f_42450_));
        assertFalse(ram.isSaddled());
        use(owner, ram, ItemStack.f_41583_);
        assertFalse(owner.m_20159_());
        ItemStack saddles = new ItemStack(Items.f_42450_, 2);
        use(owner, ram, saddles);
        assertTrue(ram.isSaddled());
        assertEquals(1, saddles.m_41613_());
        // A second saddle on a saddled mount is refused and the stack stays at 1.
        use(owner, ram, saddles);
        assertEquals(1, saddles.m_41613_());
        // After m_21839_(false) a stranger still cannot mount; with m_146762_ at -100 neither can
        // the owner, and at 0 the owner rides it.
        ram.m_21839_(false);
        use(stranger, ram, ItemStack.f_41583_);
        assertFalse(stranger.m_20159_());
        ram.m_146762_(-100);
        use(owner, ram, ItemStack.f_41583_);
        assertFalse(owner.m_20159_());
        ram.m_146762_(0);
        use(owner, ram, ItemStack.f_41583_);
        assertSame(ram, owner.m_20202_());
        // After m_8127_ the owner's m_20191_ must not intersect the mount's, m_45756_ must hold
        // for it, and it stays within 3 of the mount.
        owner.m_8127_();
        assertFalse(owner.m_20191_().intersects(ram.m_20191_()));
        assertTrue(world.level.m_45756_(owner, owner.m_20191_()));
        assertTrue(owner.m_20182_().m_82554_(ram.m_20182_()) < 3);

        HybridEntity creative = world.tamed(HybridKind.ROOSTERSTEED, owner, 6.5, 6.5);
        // With the owner's f_35937_ flag set, saddling leaves the stack count at 1.
        owner.m_150110_().f_35937_ = true;
        ItemStack kept = new ItemStack(Items.f_42450_);
        use(owner, creative, kept);
        assertTrue(creative.isSaddled() && kept.m_41613_() == 1);
        HybridEntity bristle = world.tamed(HybridKind.BRISTLEHOP, owner, -6.5, 6.5);
        // The bristlehop takes neither the saddle nor a rider.
        use(owner, bristle, new ItemStack(Items.f_42450_));
        use(owner, bristle, ItemStack.f_41583_);
        assertFalse(bristle.isSaddled() || owner.m_20159_());
    }

    @Test
    void saddleAndOwnerSurviveSavingAndTheSaddleDropsOnDeath() {
        HybridEntity ram = mounted(HybridKind.RAMSTEED);
        owner.m_8127_();
        // Saddle and owner come back from the reload; killing it then leaves exactly one f_42450_
        // item entity within 20 blocks.
        HybridEntity loaded = world.reload(ram);
        assertTrue(loaded.isSaddled() && loaded.m_21830_(owner));
        loaded.kill();
        assertEquals(1, world.level.m_6443_(ItemEntity.class, new AABB(-20, -5, -20, 20, 20, 20),
                item -> item.m_32055_().m_150930_(Items.f_42450_)).size());
    }

    @Test
    void theRiderSteersForwardStrafesAtHalfAndBacksAtAQuarter() {
        HybridEntity ram = mounted(HybridKind.RAMSTEED);
        // With the owner's m_146922_ at 90 the mount's m_146908_ follows; forward is the negated
        // f_82479_ of the travel, strafe is measured on f_82481_ and backing on f_82479_. If
        // forward covers 4 blocks, strafe must cover about 2 and backing about 1.
        owner.m_146922_(90);
        double forward = -ride(ram, 0, 1, 30).f_82479_;
        assertEquals(90, ram.m_146908_(), 1e-4);
        assertTrue(forward > 2, "forward " + forward);
        double strafe = ride(ram, 1, 0, 30).f_82481_;
        double back = ride(ram, 0, -1, 30).f_82479_;
        assertEquals(0.5, Math.abs(strafe) / forward, 0.1);
        assertEquals(0.25, back / forward, 0.06);
    }

    @Test
    void aFlyerClimbsWhenTheRiderLooksUp() {
        HybridEntity buzz = mounted(HybridKind.BUZZHOWL);
        // Looking up 30 degrees through m_146926_ lifts the buzzhowl more than a block in 20
        // ticks; at 30 it ends with negative vertical motion.
        owner.m_146926_(-30);
        assertTrue(ride(buzz, 0, 1, 20).f_82480_ > 1);
        owner.m_146926_(30);
        ride(buzz, 0, 1, 20);
        assertTrue(buzz.m_20184_().f_82480_ < 0);
    }

    @Test
    void theRoostersteedJumpsTwiceAndGlidesDownWithoutHarm() {
        HybridEntity rooster = mounted(HybridKind.ROOSTERSTEED);
        world.tick(2);
        // The jump key gives the first jump; three ticks later it is airborne, and a rider jump
        // request is accepted once and refused the second time.
        owner.jumpKey();
        world.tick(3);
        assertFalse(rooster.m_20096_());
        assertTrue(rooster.requestRiderJump());
        world.tick(1);
        // 0.08 is added back to the measured vertical motion before comparing it with 0.48, within
        // 0.1.
        assertEquals(0.48, rooster.m_20184_().f_82480_ + 0.08, 0.1);
        assertFalse(rooster.requestRiderJump());
        double peak = 0;
        float health = rooster.m_21223_();
        for (int i = 0; i < 200 && !rooster.m_20096_(); i++) {
            world.tick(1);
            peak = Math.max(peak, rooster.m_20186_());
            // While it is not on the ground its vertical motion never drops below -0.12 - 0.08 *
            // 0.98 = -0.1984; it must peak above 2.2, land within 200 ticks and lose no m_21223_.
            assertTrue(rooster.m_20184_().f_82480_ >= -0.12 - 0.08 * 0.98 - 1e-6);
        }
        assertTrue(peak > 2.2, "peak " + peak);
        assertTrue(rooster.m_20096_());
        assertEquals(health, rooster.m_21223_());
    }

    @Test
    void theHaresteedJumpsHigherAndForward() {
        HybridEntity ram = mounted(HybridKind.RAMSTEED);
        double ramPeak = jumpPeak(ram);
        owner.m_8127_();
        ram.m_146870_();
        HybridEntity hare = mounted(HybridKind.HARESTEED);
        // Hare and owner both face 0, and the hare must advance more than 1.5 in m_20189_ and rise
        // over 0.5 higher than the ramsteed did.
        hare.m_146922_(0);
        owner.m_146922_(0);
        world.tick(2);
        double startZ = hare.m_20189_();
        assertTrue(jumpPeak(hare) > ramPeak + 0.5);
        assertTrue(hare.m_20189_() - startZ > 1.5);
    }

    private double jumpPeak(HybridEntity mount) {
        // Two settling ticks, then the jump key; the result is the highest m_20186_ over 40 ticks
        // minus the starting one.
        world.tick(2);
        double floor = mount.m_20186_(), peak = floor;
        owner.jumpKey();
        for (int i = 0; i < 40; i++) {
            world.tick(1);
            peak = Math.max(peak, mount.m_20186_());
        }
        return peak - floor;
    }

    @Test
    void onlyFlyersTheHaresteedAndTheRoostersteedIgnoreFalls() {
        for (HybridKind kind : HybridRoster.ENABLED) {
            HybridEntity hybrid = world.hybrid(kind, 0.5, 8.5);
            boolean immune = kind.flying() || kind == HybridKind.HARESTEED || kind == HybridKind.ROOSTERSTEED;
            // m_142535_ with 10 and 1 returns true only for kinds that are not immune, and immune
            // kinds keep m_21223_ equal to m_21233_.
            assertEquals(!immune, hybrid.m_142535_(10, 1, hybrid.m_269291_().m_268989_()), kind.id);
            assertEquals(immune, hybrid.m_21223_() == hybrid.m_21233_(), kind.id);
            // Discarded so the next kind spawns alone at (0.5, 8.5).
            hybrid.m_146870_();
        }
    }

    @Test
    void unriddenAFlyerFliesUpToItsTargetAndAHopperHopsAlong() {
        HybridEntity buzz = world.hybrid(HybridKind.BUZZHOWL, 0.5, 0.5);
        HybridEntity hare = world.hybrid(HybridKind.HARESTEED, 5.5, 0.5);
        world.tick(1);
        // Goals cleared so only the targets set below move them: the buzzhowl straight up to y 6
        // and the haresteed to z 12.5.
        for (HybridEntity hybrid : new HybridEntity[] { buzz, hare }) hybrid.f_21345_.m_262460_(goal -> true);
        buzz.m_21573_().m_26519_(0.5, 6, 0.5, 1.0);
        hare.m_21573_().m_26519_(5.5, 1, 12.5, 1.0);
        boolean hopped = false;
        for (int i = 0; i < 200; i++) {
            world.tick(1);
            // Becomes true once any tick finds the haresteed in action 3 with m_20096_ false.
            hopped |= hare.action() == 3 && !hare.m_20096_();
        }
        // After 200 ticks the buzzhowl is within 0.5 of y 6 and the haresteed has passed z 5.
        assertEquals(6, buzz.m_20186_(), 0.5);
        assertTrue(hopped);
        assertTrue(hare.m_20189_() > 5, "hare at " + hare.m_20189_());
    }
}
