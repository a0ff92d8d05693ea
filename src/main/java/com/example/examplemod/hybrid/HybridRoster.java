/*
 * Lists the seven enabled kinds. HybridRegistry registers them in this order, and isEnabled checks
 * membership.
 */
package com.example.examplemod.hybrid;

import java.util.List;

public final class HybridRoster {
    /** Kinds that get registered as entities with spawn eggs. */
    public static final List<HybridKind> ENABLED = List.of(
            HybridKind.ROOSTERSTEED, HybridKind.HARESTEED, HybridKind.RAMSTEED,
            HybridKind.CLUCKCLAW, HybridKind.BUZZHOWL, HybridKind.HONEYHORN,
            HybridKind.BRISTLEHOP);

    public static boolean isEnabled(HybridKind kind) {
        // A linear scan of a seven-element immutable list.
        return ENABLED.contains(kind);
    }

    private HybridRoster() {}
}
