// Stand-in for Minecraft: a player's 36 main slots, the selected hotbar slot and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    public int selected;

    public ItemStack getSelected() { return f_35974_.get(selected); }
    public ItemStack offhand() { return offhand.get(0); }

    /** Stores as much of the stack as fits (matching stacks first: selected, offhand, then the rest; then empty slots); lowers its count by what was stored. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        merge(stack, f_35974_, selected);
        merge(stack, offhand, 0);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) merge(stack, f_35974_, i);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                // An empty slot takes everything left, even beyond the item's max stack size.
                // Minecraft spreads it over several slots.
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    private static void merge(ItemStack stack, NonNullList<ItemStack> slots, int slot) {
        ItemStack there = slots.get(slot);
        if (there.m_41619_() || stack.m_41619_() || !ItemStack.m_150942_(there, stack)) return;
        int moved = Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_());
        if (moved <= 0) return;
        there.grow(moved);
        stack.m_41774_(moved);
    }

    public int count(net.minecraft.world.item.Item item) {
        int total = offhand().m_150930_(item) ? offhand().m_41613_() : 0;
        for (ItemStack stack : f_35974_) if (stack.m_150930_(item)) total += stack.m_41613_();
        return total;
    }
}
