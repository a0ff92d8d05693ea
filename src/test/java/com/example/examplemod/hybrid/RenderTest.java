/*
 * Draws hybrids through EntityRenderers into a RecordingBufferSource and checks the recorded
 * shadow, bone and item draws, plus the clip chosen by the GeckoLib controller named hybrid. draw
 * makes one recording per call, bone picks the first recorded draw of a bone by name, controller
 * reads the hybrid controller from the entity's animatable cache by id, modelBone reads a bone of
 * the renderer's baked model, and clip draws before reading the current clip name. JUnit makes a
 * new instance per test, so each test gets its own TestWorld.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.stream.Collectors;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource.BoneDraw;
import net.minecraft.client.renderer.RecordingBufferSource.ItemDraw;
import net.minecraft.client.renderer.RecordingBufferSource.ShadowDraw;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.core.animation.AnimationController;

class RenderTest {
    private final TestWorld world = new TestWorld();

    private RecordingBufferSource draw(HybridEntity hybrid) {
        RecordingBufferSource buffers = new RecordingBufferSource();
        EntityRenderers.draw(hybrid, 0.0F, new PoseStack(), buffers);
        return buffers;
    }

    private BoneDraw bone(RecordingBufferSource buffers, String name) {
        // orElseThrow fails the test when the named bone was not drawn.
        return buffers.draws(BoneDraw.class).stream().filter(b -> b.bone().equals(name)).findFirst().orElseThrow();
    }

    private AnimationController<HybridEntity> controller(HybridEntity hybrid) {
        return hybrid.getAnimatableInstanceCache().<HybridEntity>getManagerForId(hybrid.getId()).getAnimationControllers().get("hybrid");
    }

    private software.bernie.geckolib.cache.object.GeoBone modelBone(HybridEntity hybrid, String name) {
        return ((HybridRenderer) EntityRenderers.renderer(hybrid.m_6095_())).getGeoModel().getBakedModel().bone(name);
    }

    private String clip(HybridEntity hybrid) {
        // The name is read only after a fresh draw, so it reflects the entity's state at this
        // point.
        draw(hybrid);
        return controller(hybrid).getCurrentAnimationName();
    }

    @Test
    void eachKindIsDrawnFromItsOwnFilesAtItsScaleAndOffset() {
        for (HybridKind kind : HybridRoster.ENABLED) {
            HybridEntity hybrid = world.hybrid(kind, 0.5, 0.5);
            world.tick(1);
            // All goals removed and motion set to Vec3.f_82478_ so the kind is drawn standing
            // still with its idle clip.
            hybrid.f_21345_.m_262460_(goal -> true);
            world.tick(1);
            hybrid.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
            RecordingBufferSource buffers = draw(hybrid);
            // Every kind casts a shadow of radius 0.6.
            assertEquals(0.6F, buffers.draws(ShadowDraw.class).get(0).radius());
            ResourceLocation texture = new ResourceLocation("crossbread", "textures/entity/" + kind.id + ".png");
            assertTrue(buffers.draws(BoneDraw.class).stream().allMatch(b -> b.texture().equals(texture)));
            Set<String> bones = buffers.draws(BoneDraw.class).stream().map(BoneDraw::bone).collect(Collectors.toSet());
            // Flying kinds plus the roostersteed and cluckclaw also draw wing_left and wing_right;
            // the rest draw only root and head.
            boolean winged = kind.flying() || kind == HybridKind.ROOSTERSTEED || kind == HybridKind.CLUCKCLAW;
            assertEquals(winged ? Set.of("root", "head", "wing_left", "wing_right") : Set.of("root", "head"), bones, kind.id);
            assertEquals("animation." + kind.id + ".idle", controller(hybrid).getCurrentAnimationName());
            var root = bone(buffers, "root").pose();
            assertEquals(HybridKind.SCALE, root.getScale(new Vector3f()).y, 1e-4);
            // m31 is the root pose's y translation and must equal SCALE times the kind's
            // renderYOffset.
            assertEquals(HybridKind.SCALE * kind.renderYOffset(), root.m31(), 1e-4, kind.id);
            // After m_6863_(true) the root's y scale halves to SCALE / 2, and no item draw is
            // recorded.
            hybrid.m_6863_(true);
            assertEquals(HybridKind.SCALE / 2, bone(draw(hybrid), "root").pose().getScale(new Vector3f()).y, 1e-4);
            assertTrue(draw(hybrid).draws(ItemDraw.class).isEmpty());
            // Discarded so the next kind spawns alone at (0.5, 0.5).
            hybrid.m_146870_();
        }
    }

    @Test
    void theClipFollowsTheState() {
        HybridEntity ram = world.hybrid(HybridKind.RAMSTEED, 0.5, 0.5);
        world.tick(2);
        // m_20334_ picks the clip: 0.05 gives walk and 0.6 gives run at speed 1.8, while 0.03
        // slows the controller to 0.5.
        ram.m_20334_(0.05, 0, 0);
        assertEquals("animation.ramsteed.walk", clip(ram));
        ram.m_20334_(0.6, 0, 0);
        assertEquals("animation.ramsteed.run", clip(ram));
        assertEquals(1.8, controller(ram).getAnimationSpeed(), 1e-9);
        ram.m_20334_(0.03, 0, 0);
        clip(ram);
        assertEquals(0.5, controller(ram).getAnimationSpeed(), 1e-9);
        ram.m_6853_(false);
        assertEquals("animation.ramsteed.jump", clip(ram));
        ram.m_6469_(ram.m_269291_().m_269264_(), 1);
        assertEquals("animation.ramsteed.hurt", clip(ram));
        // The hurt clip starts with a transition length of 0, so it is not blended in.
        assertEquals(0, controller(ram).getTransitionLength());
        world.tick(10);
        // Ten ticks after the hit, m_7327_ on a haresteed switches the clip to headbutt.
        ram.m_7327_(world.hybrid(HybridKind.HARESTEED, 0.5, 2.0));
        assertEquals("animation.ramsteed.headbutt", clip(ram));
        ram.kill();
        assertEquals("animation.ramsteed.death", clip(ram));

        HybridEntity buzz = world.tamed(HybridKind.BUZZHOWL, world.player(4.5, 4.5), 4.5, 2.5);
        world.tick(1);
        buzz.m_20334_(0.1, 0.05, 0);
        assertEquals("animation.buzzhowl.fly", clip(buzz));
        // Feeding by its own m_269323_, cast to Player, switches the buzzhowl to happy_swarm.
        buzz.abilities().fed((net.minecraft.world.entity.player.Player) buzz.m_269323_());
        assertEquals("animation.buzzhowl.happy_swarm", clip(buzz));
        HybridEntity wet = world.hybrid(HybridKind.HARESTEED, -6.5, -6.5);
        // The haresteed spawned at (-6.5, -6.5) stands in block (-7, 1, -7); filling it with
        // f_49990_ gives the swim clip.
        world.level.setBlock(new BlockPos(-7, 1, -7), Blocks.f_49990_);
        world.tick(1);
        assertEquals("animation.haresteed.swim", clip(wet));
    }

    @Test
    void oneShotClipsAreTimedFromGameTime() {
        HybridEntity ram = world.hybrid(HybridKind.RAMSTEED, 0.5, 0.5);
        world.tick(1);
        // Drawn once before the hit and not again until four ticks later, so the pose comes from
        // game time elapsed rather than draw calls: 10 * 4 / 8 = 5 degrees about z, about 0.0873
        // radians.
        draw(ram);
        ram.m_6469_(ram.m_269291_().m_269264_(), 1);
        world.tick(4);
        assertEquals("animation.ramsteed.hurt", clip(ram));
        assertEquals(Math.toRadians(10.0 * 4 / 8), modelBone(ram, "root").getRotZ(), 1e-3);
    }

    @Test
    void hopsHoldTheRootLevelGlidesSpreadTheWingsAndOnlyABuzzhowlShowsItsStick() {
        HybridEntity hare = world.hybrid(HybridKind.HARESTEED, 0.5, 0.5);
        world.tick(1);
        hare.f_21345_.m_262460_(goal -> true);
        // Goals cleared so only m_26519_ toward (0.5, 1, 12.5) moves it; the test treats action 3
        // as a hop.
        hare.m_21573_().m_26519_(0.5, 1, 12.5, 1.0);
        assertTrue(world.tickUntil(40, () -> hare.action() == 3));
        world.tick(2);
        // Two ticks into action 3 the root is lifted above 0.001; once m_20096_ turns false and
        // two more ticks pass, its y translation is back to 0.
        assertTrue(bone(draw(hare), "root").pose().m31() > 0.001);
        assertTrue(world.tickUntil(10, () -> !hare.m_20096_()));
        world.tick(2);
        assertEquals(0, bone(draw(hare), "root").pose().m31(), 1e-6);

        HybridEntity rooster = world.hybrid(HybridKind.ROOSTERSTEED, 6.5, 6.5);
        // Moved by m_6034_ to height 8 so after three ticks it glides with the wings rotated to
        // plus and minus 55 degrees about z.
        rooster.m_6034_(6.5, 8, 6.5);
        world.tick(3);
        assertTrue(rooster.isGliding());
        draw(rooster);
        assertEquals(Math.toRadians(55), modelBone(rooster, "wing_left").getRotZ(), 1e-4);
        assertEquals(Math.toRadians(-55), modelBone(rooster, "wing_right").getRotZ(), 1e-4);

        HybridEntity buzz = world.hybrid(HybridKind.BUZZHOWL, -6.5, 6.5);
        // A buzzhowl holding f_42398_ records exactly one item draw in the FIXED context; the same
        // item on the roostersteed draws nothing.
        buzz.setCarriedItem(new ItemStack(Items.f_42398_));
        world.tick(1);
        var items = draw(buzz).draws(ItemDraw.class);
        assertEquals(1, items.size());
        assertTrue(items.get(0).stack().m_150930_(Items.f_42398_));
        assertEquals(ItemDisplayContext.FIXED, items.get(0).context());
        rooster.setCarriedItem(new ItemStack(Items.f_42398_));
        assertTrue(draw(rooster).draws(ItemDraw.class).isEmpty());
    }
}
