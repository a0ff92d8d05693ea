// Stand-in for Minecraft: an item type (stack size, food).
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    @Nullable private final FoodProperties food;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        food = properties.food;
    }

    @Nullable
    public FoodProperties m_41473_() { return food; }

    public int getMaxStackSize() { return maxStackSize; }

    @Override
    public Item asItem() { return this; }

    public static class Properties {
        private int maxStackSize = 64;
        @Nullable private FoodProperties food;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
