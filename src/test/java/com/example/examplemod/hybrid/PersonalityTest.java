/*
 * Exercises each kind's idle behaviour in a small TestWorld: a cluckclaw stalking and eating from
 * a dropped seed stack, a honeyhorn resting inside a hive and leaving it, a ramsteed scratching at
 * a log, a bristlehop sleeping beside carrots, and that state surviving a reload. JUnit builds a
 * new instance per test, so each test gets its own world and a player at (-2.5, -2.5). Helpers
 * stage the scenes: seeds drops a stack at a fixed point, hiveRest waits until a honeyhorn is
 * inside a hive, and sleeper waits until a bristlehop sleeps; tests then tick the world and read
 * action codes and hive counts.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class PersonalityTest {
    private final TestWorld world = new TestWorld();
    private final LocalPlayer player = world.player(-2.5, -2.5);

    /**
     * Uses the player's own hand to create the drop, then moves the dropped entity to (x, 1, z)
     * and sets its motion to Vec3.f_82478_, so the stack starts where the test placed it.
     */
    private ItemEntity seeds(double x, double z, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42404_, count));
        ItemEntity item = player.drop(player.m_21205_(), false);
        item.m_6034_(x, 1, z);
        item.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        return item;
    }

    /**
     * A hybrid counts as stored when the level's m_8791_ returns null for its m_20148_, which is
     * how these tests detect it being inside a hive.
     */
    private boolean stored(HybridEntity hybrid) { return world.level.m_8791_(hybrid.m_20148_()) == null; }

    private HybridEntity hiveRest(BlockPos hive) {
        // Builds the pen and places the hive block on every call, so calling it again after a hive
        // was broken puts the hive back.
        world.pen(5);
        world.level.setBlock(hive, Blocks.f_50718_);
        // m_6247_ is set to 14000 for resting; the day test later sets 1000 to send the honeyhorn
        // out.
        world.level.levelData().m_6247_(14000);
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, 0.5, 3.5);
        world.tick(1);
        // Its goals exist only after the first tick; removing any WaterAvoidingRandomFlyingGoal
        // stops random flight from competing with the trip into the hive.
        honey.f_21345_.m_262460_(goal -> goal instanceof WaterAvoidingRandomFlyingGoal);
        // Waits up to 3000 ticks for it to go in; the hive then must record exactly one occupant.
        assertTrue(world.tickUntil(3000, () -> stored(honey)));
        assertEquals(1, HoneyhornHives.get(world.level).count(hive));
        return honey;
    }

    @Test
    void aCluckclawStalksAndEatsOneDroppedSeedThatNoOtherMayClaim() {
        world.pen(4);
        ItemEntity item = seeds(2.5, 0.5, 3);
        HybridEntity cluck = world.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        HybridEntity rival = world.hybrid(HybridKind.CLUCKCLAW, 0.5, 2.5);
        // Either cluckclaw may claim the stack first, so the test waits for whichever has a
        // pending seed and calls that one the hunter.
        assertTrue(world.tickUntil(2000, () -> cluck.abilities().personality().pending() || rival.abilities().personality().pending()));
        HybridEntity hunter = cluck.abilities().personality().pending() ? cluck : rival, other = hunter == cluck ? rival : cluck;
        // A stack already claimed by one cluckclaw cannot be claimed by the other.
        assertFalse(other.abilities().personality().startSeed(item));
        assertTrue(world.tickUntil(300, () -> item.m_32055_().m_41613_() < 3));
        // The count falls from 3 to exactly 2: one seed eaten, the rest left lying.
        assertEquals(2, item.m_32055_().m_41613_());
        ItemEntity moved = seeds(-1.5, -2.5, 1);
        HybridEntity late = world.hybrid(HybridKind.CLUCKCLAW, -2.5, 2.5);
        world.tick(2);
        assertTrue(late.abilities().personality().startSeed(moved));
        // Moving the claimed stack away from where it was claimed cancels the stalk within two
        // ticks and resets the action to 0.
        moved.m_6034_(-1.5, 1, 0.5);
        world.tick(2);
        assertFalse(late.abilities().personality().pending());
        assertEquals(0, late.action());
    }

    @Test
    void aHoneyhornRestsInAHiveAtNightAndComesOutInTheDay() {
        BlockPos hive = new BlockPos(0, 1, 0);
        HybridEntity honey = hiveRest(hive);
        // Still inside after 600 more ticks while m_6247_ stays at 14000.
        world.tick(600);
        assertTrue(stored(honey));
        world.level.levelData().m_6247_(1000);
        // After m_6247_ is set to 1000 it must come out within HIVE_REST plus 100 ticks.
        assertTrue(world.tickUntil(HybridAbilityConfig.HIVE_REST.get() + 100, () -> !stored(honey)));
        // Looked up again by its m_20148_ instead of reusing honey; it must have m_20189_ above
        // 1.0 and lie within 3 of (0.5, 1, 2.5), beside the hive at (0, 1, 0).
        Entity out = world.level.m_8791_(honey.m_20148_());
        assertTrue(out.m_20189_() > 1.0 && out.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(0.5, 1, 2.5)) < 3, out.toString());
        // Coming out empties the hive's record.
        assertEquals(0, HoneyhornHives.get(world.level).count(hive));
    }

    @Test
    void fireBreakingOrABlastReleasesAtOnceButNoExitKeepsItStored() {
        BlockPos hive = new BlockPos(0, 1, 0);
        HybridEntity honey = hiveRest(hive);
        // An f_50083_ block at (1, 1, 0) beside the hive releases the occupant within 21 ticks; it
        // is then cleared and the released creature discarded, so later passes start with an empty
        // hive.
        world.level.setBlock(new BlockPos(1, 1, 0), Blocks.f_50083_);
        assertTrue(world.tickUntil(21, () -> !stored(honey)));
        world.level.setBlock(new BlockPos(1, 1, 0), Blocks.f_50016_);
        world.level.m_8791_(honey.m_20148_()).m_146870_();
        // Breaking the hive and an explosion at (0.5, 1.5, -1.5) are each tried on a fresh resting
        // honeyhorn, and each must release it within 21 ticks; hiveRest re-places the hive after
        // the break.
        for (Runnable disturb : new Runnable[] { () -> player.breakBlock(hive),
                () -> world.level.m_254849_(null, 0.5, 1.5, -1.5, 2, Level.ExplosionInteraction.TNT) }) {
            HybridEntity resting = hiveRest(hive);
            disturb.run();
            assertTrue(world.tickUntil(21, () -> !stored(resting)));
            world.level.m_8791_(resting.m_20148_()).m_146870_();
        }
        HybridEntity kept = hiveRest(hive);
        // m_6857_ is recentred at (1000, 1000) with size 10, about 1000 blocks from the hive at
        // (0, 1, 0), so the same f_50083_ block beside the hive must not release the occupant over
        // 60 ticks and the hive keeps one record.
        world.level.m_6857_().setCenter(1000, 1000);
        world.level.m_6857_().setSize(10);
        world.level.setBlock(new BlockPos(1, 1, 0), Blocks.f_50083_);
        world.tick(60);
        assertTrue(stored(kept));
        assertEquals(1, HoneyhornHives.get(world.level).count(hive));
    }

    @Test
    void aStoredHoneyhornSurvivesSavingTheLevel() {
        BlockPos hive = new BlockPos(0, 1, 0);
        hiveRest(hive);
        // A new ServerLevel opened on world.save after closing this one must still report the
        // occupant in the hive.
        world.level.close();
        ServerLevel reopened = new ServerLevel(new MinecraftServer(world.save));
        assertEquals(1, HoneyhornHives.get(reopened).count(hive));
    }

    @Test
    void aRamsteedScratchesOnALogUntilItIsRemoved() {
        world.pen(5);
        BlockPos log = new BlockPos(3, 1, 0);
        // Two f_49999_ blocks stacked at (3, 1, 0) and (3, 2, 0) form the log the ramsteed
        // scratches against.
        world.level.setBlock(log, Blocks.f_49999_);
        world.level.setBlock(log.m_7494_(), Blocks.f_49999_);
        HybridEntity ram = world.hybrid(HybridKind.RAMSTEED, 0.5, 3.5);
        assertTrue(world.tickUntil(2000, () -> ram.action() == HybridAbilities.SCRATCH));
        // Ten ticks later it is still scratching, so the action holds rather than firing once.
        world.tick(10);
        assertEquals(HybridAbilities.SCRATCH, ram.action());
        // Clearing only the lower block ends the scratch on the next tick.
        world.level.setBlock(log, Blocks.f_50016_);
        world.tick(1);
        assertEquals(0, ram.action());
        // No item entities lie within 8 of its m_20191_, so neither the scratching nor the removal
        // dropped anything.
        assertTrue(world.level.m_6443_(ItemEntity.class, ram.m_20191_().m_82400_(8), item -> true).isEmpty());
    }

    /** Carrots beside a walled cell whose middle is where a bristlehop lies down. */
    private HybridEntity sleeper() {
        // Two-high f_50069_ walls on x = -2, x = 2, z = -5 and z = -1 enclose the cell x -1..1, z
        // -4..-2; the bristlehop spawned at (0.5, -2.5) stands in block (0, -3), its middle, and
        // the f_50249_ blocks at (0, 1, 0) and (1, 1, 0) sit just outside the z = -1 wall.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-2, 1, -5), new BlockPos(3, 2, -1)))
            if (pos.m_123341_() == -2 || pos.m_123341_() == 2 || pos.m_123343_() == -5 || pos.m_123343_() == -1) world.level.setBlock(pos, Blocks.f_50069_);
        world.level.setBlock(new BlockPos(0, 1, 0), Blocks.f_50249_);
        world.level.setBlock(new BlockPos(1, 1, 0), Blocks.f_50249_);
        HybridEntity bristle = world.hybrid(HybridKind.BRISTLEHOP, 0.5, -2.5);
        // Waits up to 2000 ticks for it to settle into SLEEP_IDLE before handing it back.
        assertTrue(world.tickUntil(2000, () -> bristle.action() == HybridAbilities.SLEEP_IDLE));
        return bristle;
    }

    @Test
    void aBristlehopSleepsByCarrotsTwitchesAtFoodAndWakesWhenTouched() {
        HybridEntity bristle = sleeper();
        // m_21153_ sets it six below m_21233_, so the feeding below can be checked as a gain of 4.
        bristle.m_21153_(bristle.m_21233_() - 6);
        // A player holding f_42619_ near the sleeper makes it twitch, and it settles back to
        // SLEEP_IDLE within 30 ticks.
        LocalPlayer feeder = world.player(0.5, 1.5);
        feeder.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42619_));
        world.tick(2);
        assertEquals(HybridAbilities.SLEEP_TWITCH, bristle.action());
        world.tick(30);
        assertEquals(HybridAbilities.SLEEP_IDLE, bristle.action());
        // Feeding wakes it, raises m_21223_ from m_21233_ - 6 to m_21233_ - 2 and empties the
        // feeder's hand.
        feeder.interactOn(bristle, InteractionHand.MAIN_HAND);
        assertEquals(HybridAbilities.SLEEP_WAKE, bristle.action());
        assertEquals(bristle.m_21233_() - 2, bristle.m_21223_(), 1e-4);
        assertTrue(feeder.m_21205_().m_41619_());
        // Twenty-six ticks after waking it no longer counts as sleeping.
        world.tick(26);
        assertFalse(HybridPersonality.sleeping(bristle.action()));
    }

    @Test
    void aHitWaterOrLosingTheCarrotsWakesASleeper() {
        HybridEntity hit = sleeper();
        // m_6469_ with amount 1 wakes it at once; the test expects action code 2.
        hit.m_6469_(hit.m_269291_().m_269264_(), 1);
        assertEquals(2, hit.action());
        hit.m_146870_();
        HybridEntity wet = sleeper();
        // The sleeper's own block is filled with f_49990_.
        world.level.setBlock(wet.m_20183_(), Blocks.f_49990_);
        world.tick(2);
        assertFalse(HybridPersonality.sleeping(wet.action()));
        // Discarded and its block cleared so the next sleeper() spawns into the same dry cell.
        wet.m_146870_();
        world.level.setBlock(wet.m_20183_(), Blocks.f_50016_);
        HybridEntity lost = sleeper();
        // Removing one of the two f_50249_ blocks beside the cell is enough to wake the third
        // sleeper.
        world.level.setBlock(new BlockPos(1, 1, 0), Blocks.f_50016_);
        world.tick(2);
        assertEquals(HybridAbilities.SLEEP_WAKE, lost.action());
    }

    @Test
    void cooldownsNectarCarriedItemSaddleAndSleepSurviveSaveAndLoad() {
        // Each value set before the reload is checked on the reloaded copy: the sneeze cooldown,
        // the saddle, the carried item, the nectar count and, last, a sleeper's action.
        HybridEntity buzz = world.tamed(HybridKind.BUZZHOWL, player, 6.5, 6.5);
        world.tick(2);
        // Starting a sneeze here puts it on cooldown, so the reloaded copy must refuse to start
        // another.
        assertTrue(buzz.abilities().startSneeze());
        TestWorld.use(player, buzz, new ItemStack(Items.f_42450_));
        CompoundTag nectar = new CompoundTag();
        // HybridNectar is loaded straight from a tag holding 5 and must be written back as 5 after
        // the reload.
        nectar.m_128405_("HybridNectar", 5);
        buzz.abilities().load(nectar);
        buzz.setCarriedItem(new ItemStack(Items.f_42398_));
        HybridEntity loaded = world.reload(buzz);
        world.tick(2);
        assertFalse(loaded.abilities().startSneeze());
        assertTrue(loaded.isSaddled());
        assertEquals(1, loaded.carriedItem().m_41613_());
        CompoundTag saved = new CompoundTag();
        loaded.abilities().save(saved);
        assertEquals(5, saved.m_128451_("HybridNectar"));
        // A sleeping bristlehop reloads still in SLEEP_IDLE rather than awake.
        assertEquals(HybridAbilities.SLEEP_IDLE, world.reload(sleeper()).action());
    }

    @Test
    void anInterruptedPounceGetsGravityBackAndAnInterruptedHiveEntryStandsClear() {
        ItemEntity item = seeds(2.5, 0.5, 2);
        HybridEntity cluck = world.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        world.tick(2);
        assertTrue(cluck.abilities().personality().startSeed(item));
        // Waits for the SEED action with m_20068_ set; the reloaded copy must have it cleared.
        assertTrue(world.tickUntil(200, () -> cluck.action() == HybridAbilities.SEED && cluck.m_20068_()));
        assertFalse(world.reload(cluck).m_20068_());

        BlockPos hive = new BlockPos(-4, 1, 6);
        world.level.setBlock(hive, Blocks.f_50718_);
        HybridEntity honey = world.hybrid(HybridKind.HONEYHORN, -3.5, 9.5);
        world.tick(2);
        honey.m_21573_().m_26573_();
        assertTrue(honey.abilities().personality().startHive(hive));
        // More than 60 ticks into the HIVE action, measured from actionStart against the level's
        // m_46467_, so the reload interrupts an entry already under way.
        assertTrue(world.tickUntil(300, () -> honey.action() == HybridAbilities.HIVE && world.level.m_46467_() - honey.actionStart() > 60));
        HybridEntity loaded = world.reload(honey);
        // After the reload, HybridAbilityWorld.clear with 0.2 must hold at its own position, and
        // its action is back to 0.
        assertTrue(HybridAbilityWorld.clear(loaded, loaded.m_20182_(), 0.2));
        assertEquals(0, loaded.action());
    }
}
