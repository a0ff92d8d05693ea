// Stand-in for Minecraft: a block type with its id, states and matching item.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    final ResourceLocation id;
    private final ResourceLocation item;
    private BlockState defaultState;

    // item: id of the item this block gives (asItem), often the block's own id.
    Block(String id, String item, Properties properties, Property<?>... stateProperties) {
        super(properties);
        this.id = new ResourceLocation(id);
        this.item = new ResourceLocation(item);
        List<Map<Property<?>, Comparable<?>>> all = combinations(stateProperties);
        Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> values : all) states.put(values, new BlockState(this, values, states));
        defaultState = states.get(all.get(0));
    }

    // Every combination of values, the first one taking each property's first value.
    private static List<Map<Property<?>, Comparable<?>>> combinations(Property<?>[] properties) {
        List<Map<Property<?>, Comparable<?>>> result = new ArrayList<>(List.of(Map.of()));
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> values : result)
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(values);
                    extended.put(property, value);
                    next.add(extended);
                }
            result = next;
        }
        return result;
    }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Any block flagged withBlockEntity gets a bare BlockEntity here; in Minecraft only
        // EntityBlock types make one, each its own kind.
        return m_49966_().m_155947_() ? new BlockEntity(pos, state) : null;
    }

    @Override
    public Item asItem() { return Items.vanilla().getOrDefault(item, Items.AIR); }

    @Override
    public String toString() { return "Block{" + id + "}"; }
}
