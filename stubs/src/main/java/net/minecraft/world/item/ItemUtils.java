// Stand-in for Minecraft: helpers for items used up into another item (bucket filling).
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        Inventory inventory = player.m_150109_();
        if (player.m_150110_().f_35937_) {
            if (!holds(inventory, filled.m_41720_())) inventory.m_36054_(filled);
            return empty;
        }
        empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        inventory.m_36054_(filled);
        if (!filled.m_41619_()) player.drop(filled, false);
        return empty;
    }

    private static boolean holds(Inventory inventory, Item item) {
        // Matches by item alone; Minecraft's inventory check also compares tags.
        return inventory.offhand().m_150930_(item) || inventory.f_35974_.stream().anyMatch(s -> s.m_150930_(item));
    }
}
