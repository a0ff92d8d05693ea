/*
 * Provides the world queries and edits behind hybrid abilities: collision and footing tests,
 * line-of-sight rays, searches for flowers and landing spots, breaking tagged blocks, and growing
 * crops. supported builds on clear, landing feeds candidate positions through both, and flowers
 * and pollen filter positions through visible. Every method is static and reads the entity's level
 * on each call, so no state is kept between calls. breakFragile and pollen act only on a
 * ServerLevel and stop early when the mob-griefing event denies the entity.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

public final class HybridAbilityWorld {
    /**
     * Block tag in the crossbread namespace that limits breakFragile to listed blocks; if the tag
     * is empty, breakFragile never breaks anything.
     */
    public static final TagKey<Block> BREAKABLE = BlockTags.create(new ResourceLocation("crossbread", "ramsteed_breakable"));

    /**
     * Tests whether the entity fits at dest. It builds an AABB from the entity's m_20191_ box,
     * dest and extraY, with extraY added on the Y axis only, then walks every block position
     * between the box's min and max corners. It returns false at the first position that fails
     * m_46805_, has a non-empty fluid result or is a hazard, and otherwise leaves the answer to
     * the level's m_45756_ test on the entity and box.
     */
    public static boolean clear(HybridEntity e, Vec3 dest, double extraY) {
        AABB box = e.m_20191_().m_82383_(dest.m_82546_(e.m_20182_())).m_82363_(0.0, extraY, 0.0).m_82406_(0.01);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (!e.m_9236_().m_46805_(pos)) return false;
            BlockState state = e.m_9236_().m_8055_(pos);
            if (!state.m_60819_().m_76178_() || hazard(state)) return false;
        }
        return e.m_9236_().m_45756_(e, box);
    }

    /**
     * Requires clear at feet with the given headroom, then checks one layer 0.05 below the feet
     * across a square whose half-width is 0.45 times m_20205_. Each block there must pass
     * m_46805_, must not be a hazard and must pass the m_60783_ face test for Direction.UP.
     * Example: m_20205_ of 2.0 gives ring 0.9; with feet at x 10.5 the span is 9.6 to 11.4, so
     * blocks 9 to 11 are checked, and with feet at x 10.0 only blocks 9 and 10 are.
     */
    public static boolean supported(HybridEntity e, Vec3 feet, double headroom) {
        if (!clear(e, feet, headroom)) return false;
        double ring = e.m_20205_() * 0.45;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(feet.f_82479_ - ring, feet.f_82480_ - 0.05, feet.f_82481_ - ring),
                BlockPos.m_274561_(feet.f_82479_ + ring, feet.f_82480_ - 0.05, feet.f_82481_ + ring))) {
            if (!e.m_9236_().m_46805_(pos)) return false;
            BlockState state = e.m_9236_().m_8055_(pos);
            if (hazard(state) || !state.m_60783_(e.m_9236_(), pos, Direction.UP)) return false;
        }
        return true;
    }

    /**
     * Matches nine fixed Blocks constants by identity; any match makes clear fail inside the body
     * box and supported fail under the feet.
     */
    public static boolean hazard(BlockState s) {
        return s.m_60713_(Blocks.f_49991_) || s.m_60713_(Blocks.f_50083_) || s.m_60713_(Blocks.f_50084_)
                || s.m_60713_(Blocks.f_50128_) || s.m_60713_(Blocks.f_50450_) || s.m_60713_(Blocks.f_50683_)
                || s.m_60713_(Blocks.f_50684_) || s.m_60713_(Blocks.f_50685_) || s.m_60713_(Blocks.f_152499_);
    }

    /**
     * True only when a ray from m_146892_ to point, tested against collider shapes with fluids
     * ignored, reaches point without hitting a block.
     */
    public static boolean visible(HybridEntity e, Vec3 point) {
        return e.m_9236_().m_45547_(new ClipContext(e.m_146892_(), point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Scans radius blocks out on x and z and from 3 below to 2 above the entity's block for states
     * in BlockTags.f_13041_ that are also visible, then sorts the hits nearest first. Example:
     * radius 4 covers 9 by 6 by 9, or 486 positions, and the ray test runs only where the tag
     * matches.
     */
    public static List<BlockPos> flowers(HybridEntity e, int radius) {
        List<BlockPos> result = new ArrayList<>();
        BlockPos center = e.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -3, -radius), center.m_7918_(radius, 2, radius))) {
            if (e.m_9236_().m_46805_(pos) && e.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13041_) && visible(e, Vec3.m_82512_(pos))) result.add(pos.m_7949_());
        }
        result.sort(Comparator.comparingDouble(p -> Vec3.m_82512_(p).m_82557_(e.m_20182_())));
        return result;
    }

    /**
     * Searches square rings 0 to 5 around the entity's block, outermost loop first, and tries
     * heights in each ring from the current y down to 5 below before moving outward, so a nearer
     * ring always wins over a higher spot farther away. A candidate is a block centre at integer y
     * that must be supported with 1.0 headroom and also clear 0.65 higher with 0.2 extra. Returns
     * null when none of the six rings yields a spot.
     */
    public static Vec3 landing(HybridEntity e) {
        BlockPos center = e.m_20183_();
        for (int ring = 0; ring <= 5; ring++)
            for (int y = center.m_123342_(); y >= center.m_123342_() - 5; y--)
                for (int x = -ring; x <= ring; x++)
                    for (int z = -ring; z <= ring; z++) {
                        // Keeps only the ring's border cells, where the larger of |x| and |z|
                        // equals ring; ring 0 is the centre alone and ring 2 has 16 cells.
                        if (Math.max(Math.abs(x), Math.abs(z)) != ring) continue;
                        Vec3 feet = new Vec3(center.m_123341_() + x + 0.5, y, center.m_123343_() + z + 0.5);
                        if (supported(e, feet, 1.0) && clear(e, feet.m_82520_(0.0, 0.65, 0.0), 0.2)) return feet;
                    }
        return null;
    }

    /**
     * Breaks the block at pos for the entity and reports whether the break succeeded. It returns
     * false when the level is not a ServerLevel, pos fails m_46805_, mob griefing is denied, the
     * block is not in BREAKABLE, m_155947_ is true or m_60800_ is negative. It also returns false
     * when m_7966_ refuses the acting player or a listener cancels the BreakEvent.
     */
    public static boolean breakFragile(HybridEntity e, BlockPos pos) {
        if (!(e.m_9236_() instanceof ServerLevel level) || !level.m_46805_(pos) || !ForgeEventFactory.getMobGriefingEvent(level, e)) return false;
        BlockState state = level.m_8055_(pos);
        if (!state.m_204336_(BREAKABLE) || state.m_155947_() || state.m_60800_(level, pos) < 0.0F) return false;
        // The acting player is the m_269323_ result when that is a ServerPlayer, otherwise the
        // level's shared Forge fake player, so the permission check and event listeners always
        // receive a player.
        Player fake = e.m_269323_() instanceof ServerPlayer player ? player : FakePlayerFactory.getMinecraft(level);
        if (!level.m_7966_(fake, pos)) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, fake);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return level.m_46953_(pos, true, e);
    }

    /**
     * Advances crops around the entity by one age step each and returns how many grew. It returns
     * 0 when the level is not a ServerLevel, CROP_GROWTH is off or mob griefing is denied. The
     * scan covers a cube of CROP_RADIUS in every direction and stops once CROP_CAP crops have
     * grown, so a cap of 0 grows nothing.
     */
    public static int pollen(HybridEntity e) {
        if (!(e.m_9236_() instanceof ServerLevel level) || !HybridAbilityConfig.CROP_GROWTH.get() || !ForgeEventFactory.getMobGriefingEvent(level, e)) return 0;
        int radius = HybridAbilityConfig.CROP_RADIUS.get(), cap = HybridAbilityConfig.CROP_CAP.get(), result = 0;
        BlockPos center = e.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            if (result >= cap) break;
            // The visibility ray runs for every position that passes m_46805_, before the block is
            // read, so a radius of 4 can cost up to 729 ray tests per call.
            if (!level.m_46805_(pos) || !visible(e, Vec3.m_82512_(pos))) continue;
            BlockState state = level.m_8055_(pos);
            // A crop grows only when m_52307_ is false, the Forge pre-growth hook allows it and
            // the state built from m_52305_ plus one is set with flag 3; the post hook and the
            // counter run only after a successful set.
            if (state.m_60734_() instanceof CropBlock crop && !crop.m_52307_(state)
                    && ForgeHooks.onCropsGrowPre(level, pos, state, true)
                    && level.m_7731_(pos, crop.m_52289_(crop.m_52305_(state) + 1), 3)) {
                ForgeHooks.onCropsGrowPost(level, pos, state);
                result++;
            }
        }
        return result;
    }

    private HybridAbilityWorld() {}
}
