// Stand-in for Minecraft: a creative inventory tab and its display items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab() {}

    /** The tab's items (live list, filled by BuildCreativeModeTabContentsEvent). */
    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
