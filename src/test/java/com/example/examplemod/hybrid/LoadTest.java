/*
 * Checks that a freshly built TestWorld leaves the mod loaded as expected: entity and egg
 * registrations, default attributes, the creative tab, renderers, the key mapping, the network
 * channel, the crossbreeding recipe table and config values read from a file. The tests that build
 * a TestWorld first then inspect global registries, so their results depend on that constructor
 * having run rather than on any world state.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.entity.ModEntities;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

class LoadTest {
    /**
     * Copied once when the class loads; the recipe test walks every ordered pair from it,
     * including each type paired with itself.
     */
    private static final List<EntityType<?>> VANILLA = List.copyOf(EntityType.vanilla().values());

    @Test
    void theLoadedModRegistersEachEnabledKindOnce() {
        new TestWorld();
        // Read once before the loop; every enabled kind's egg must then appear in it exactly once.
        List<ItemStack> tab = CreativeModeTabs.tab(CreativeModeTabs.f_256731_).getDisplayItems();
        for (HybridKind kind : HybridKind.values()) {
            ResourceLocation id = new ResourceLocation("crossbread", kind.id);
            // An entry must exist exactly when the kind is enabled, whether the mismatch is a
            // disabled kind with an entry or an enabled one without; the kind's id is the failure
            // message.
            assertEquals(HybridRoster.isEnabled(kind), ForgeRegistries.ENTITY_TYPES.containsKey(id), kind.id);
            if (!HybridRoster.isEnabled(kind)) continue;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            SpawnEggItem egg = (SpawnEggItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("crossbread", kind.id + "_spawn_egg"));
            // The cast fails the test if the item named <id>_spawn_egg is not a SpawnEggItem, and
            // m_43228_ given null must return the very EntityType object registered for the kind.
            assertSame(type, egg.m_43228_(null));
            assertEquals(kind.health, DefaultAttributes.getSupplier(type).values().get(Attributes.f_22276_));
            assertEquals(1, tab.stream().filter(stack -> stack.m_41720_() == egg).count());
            assertEquals(HybridRenderer.class, EntityRenderers.renderer(type).getClass());
        }
        // The tab's total is fixed at seven, so an extra or absent entry fails here even when each
        // egg was found once.
        assertEquals(7, tab.size());
        assertFalse(ModEntities.LITTLE_FIRE.isPresent());
        assertFalse(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("crossbread", "little_fire_egg")));
        // orElseThrow fails the test when no mapping carries this name.
        KeyMapping key = Minecraft.m_91087_().keyMappings().stream()
                .filter(k -> k.getName().equals("key.crossbread.mount_attack")).findFirst().orElseThrow();
        assertEquals(GLFW.GLFW_KEY_C, key.getKeyCode());
        assertTrue(NetworkRegistry.channels().containsKey(new ResourceLocation("crossbread", "hybrid_controls")));
        assertEquals(160, HybridAbilityConfig.CHARGE_COOLDOWN.get());
    }

    @Test
    void recipesAreSymmetricAndOnlyNameEnabledKinds() {
        new TestWorld();
        int found = 0;
        // Each recipe is met twice, once as (a, b) and once as (b, a), so found must be twice the
        // number of enabled kinds; three enabled kinds would give six hits. A recipe keyed on one
        // type twice would add a single hit and break that count.
        for (EntityType<?> a : VANILLA) {
            for (EntityType<?> b : VANILLA) {
                HybridKind kind = CrossbreedingRecipes.find(a, b);
                // assertSame on the swapped pair also covers null, so an entry reachable in only
                // one order fails.
                assertSame(kind, CrossbreedingRecipes.find(b, a));
                if (kind == null) continue;
                assertTrue(HybridRoster.isEnabled(kind), kind.id);
                assertTrue(CrossbreedingRecipes.isParent(a) && CrossbreedingRecipes.isParent(b));
                found++;
            }
        }
        assertEquals(2 * HybridRoster.ENABLED.size(), found);
        assertNull(CrossbreedingRecipes.find(EntityType.f_20457_, EntityType.f_20499_));
        assertFalse(CrossbreedingRecipes.isParent(EntityType.f_20466_));
    }

    @Test
    void sameSpeciesAndDuplicatePairsAreRefused() {
        // Pairing a type with itself is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> CrossbreedingRecipes.register(EntityType.f_20457_, EntityType.f_20457_, HybridKind.ROOSTERSTEED));
        // A pair that already has a recipe is refused the same way.
        assertThrows(IllegalArgumentException.class,
                () -> CrossbreedingRecipes.register(EntityType.f_20555_, EntityType.f_20457_, HybridKind.HARESTEED));
        // Registering with f_20466_, which the test above shows is not a parent, does not throw,
        // yet find still returns null for the pair afterwards.
        CrossbreedingRecipes.register(EntityType.f_20457_, EntityType.f_20466_, HybridKind.EMBERNECK);
        assertNull(CrossbreedingRecipes.find(EntityType.f_20457_, EntityType.f_20466_));
    }

    @Test
    void valuesInTheCommonConfigFileReachTheConfig() throws Exception {
        try {
            // The file names four keys but not the pollen cooldown, so POLLEN_COOLDOWN must read
            // 600 regardless.
            TestWorld.loadWithConfig("# crossbread\nchargeBlockCap = 5\npollenGrowsCrops = false\ndanceBeeCap = 99\nchargeDamage = 2.5\n");
            assertEquals(5, HybridAbilityConfig.BLOCK_CAP.get());
            assertFalse(HybridAbilityConfig.CROP_GROWTH.get());
            // The file says 99 but BEE_CAP reads 3, so that value from the file does not reach it.
            assertEquals(3, HybridAbilityConfig.BEE_CAP.get());
            assertEquals(2.5, HybridAbilityConfig.CHARGE_DAMAGE.get());
            assertEquals(600, HybridAbilityConfig.POLLEN_COOLDOWN.get());
        } finally {
            // Runs even when an assertion above fails, rebuilding a plain TestWorld after the
            // file-loaded one.
            new TestWorld();
        }
    }
}
