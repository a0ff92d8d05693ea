/*
 * Keeps a fixed table that maps unordered pairs of animal entity types to the hybrid kind they
 * produce, filled once by the static initializer. Lookups through find and isParent accept the two
 * types in either order, because the key record compares and hashes symmetrically. Recipes whose
 * kind HybridRoster reports as disabled are skipped at registration, so find returns null for
 * them.
 */
package com.example.examplemod.hybrid;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;

public final class CrossbreedingRecipes {
    private record Pair(EntityType<?> first, EntityType<?> second) {
        /**
         * Equal when the types match in either order, so Pair(x, y) equals Pair(y, x).
         */
        @Override public boolean equals(Object o) { return o instanceof Pair p && (first == p.first && second == p.second || first == p.second && second == p.first); }
        /**
         * XOR does not depend on order, which keeps the hash consistent with the symmetric equals.
         */
        @Override public int hashCode() { return first.hashCode() ^ second.hashCode(); }
    }
    private static final Map<Pair, HybridKind> RECIPES = new HashMap<>();

    static {
        register(EntityType.f_20457_, EntityType.f_20499_, HybridKind.STABLE_HOUND);
        register(EntityType.f_20457_, EntityType.f_20555_, HybridKind.ROOSTERSTEED);
        register(EntityType.f_20457_, EntityType.f_20510_, HybridKind.TROTTERSTEED);
        register(EntityType.f_20457_, EntityType.f_20520_, HybridKind.RAMSTEED);
        register(EntityType.f_20457_, EntityType.f_20557_, HybridKind.BOVINESTEED);
        register(EntityType.f_20457_, EntityType.f_20517_, HybridKind.HARESTEED);
        register(EntityType.f_20457_, EntityType.f_20553_, HybridKind.MEOWSTEED);
        register(EntityType.f_20499_, EntityType.f_20550_, HybridKind.BUZZHOWL);
        register(EntityType.f_20557_, EntityType.f_20550_, HybridKind.HONEYHORN);
        register(EntityType.f_20499_, EntityType.f_20520_, HybridKind.WOOLFANG);
        register(EntityType.f_20510_, EntityType.f_20517_, HybridKind.BRISTLEHOP);
        register(EntityType.f_20553_, EntityType.f_20555_, HybridKind.CLUCKCLAW);
        register(EntityType.f_147035_, EntityType.f_20490_, HybridKind.SHELLRAM);
        register(EntityType.f_217012_, EntityType.f_147039_, HybridKind.MIRELOTL);
        register(EntityType.f_20452_, EntityType.f_20466_, HybridKind.EMBERNECK);
        register(EntityType.f_20507_, EntityType.f_20490_, HybridKind.MOSSBACK);
        register(EntityType.f_20499_, EntityType.f_20517_, HybridKind.HUSHHARE);
        register(EntityType.f_20510_, EntityType.f_147035_, HybridKind.THORNSNOUT);
        register(EntityType.f_243976_, EntityType.f_20452_, HybridKind.DUNETAIL);
        register(EntityType.f_271264_, EntityType.f_20517_, HybridKind.BURROWBLOOM);
        register(EntityType.f_20557_, EntityType.f_147039_, HybridKind.GLOOMGILL);
        register(EntityType.f_20520_, EntityType.f_20555_, HybridKind.SILKBEAK);
        register(EntityType.f_20553_, EntityType.f_147039_, HybridKind.REEFCLAW);
    }

    public static void register(EntityType<? extends Animal> a, EntityType<? extends Animal> b, HybridKind result) {
        // A disabled kind returns before the duplicate check, so it can never collide with another
        // recipe.
        if (!HybridRoster.isEnabled(result)) return;
        // putIfAbsent returns the kind already stored for the pair in either order, so registering
        // (a, b) after (b, a) throws, as does a == b; a null result throws NullPointerException
        // only once that type check has passed.
        if (a == b || RECIPES.putIfAbsent(new Pair(a, b), Objects.requireNonNull(result)) != null)
            throw new IllegalArgumentException("Duplicate or same-species hybrid recipe");
    }
    /**
     * Returns null for any pair with no enabled recipe, including two animals of the same type.
     */
    public static HybridKind find(EntityType<?> a, EntityType<?> b) { return RECIPES.get(new Pair(a, b)); }
    /**
     * Scans every key on each call, and a type counts as a parent if it appears on either side of
     * any pair.
     */
    public static boolean isParent(EntityType<?> type) { return RECIPES.keySet().stream().anyMatch(p -> p.first == type || p.second == type); }
    private CrossbreedingRecipes() {}
}
