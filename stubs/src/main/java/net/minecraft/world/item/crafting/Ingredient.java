// Stand-in for Minecraft: a set of item stacks an item stack may match.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) { this.items = items; }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(s -> !s.m_41619_()).toArray(ItemStack[]::new));
    }

    public ItemStack[] m_43908_() { return items; }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // An ingredient with no items matches nothing; Minecraft's matches an empty stack.
        return stack != null && Arrays.stream(items).anyMatch(s -> stack.m_150930_(s.m_41720_()));
    }
}
