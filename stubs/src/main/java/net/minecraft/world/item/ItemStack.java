// Stand-in for Minecraft: an item with a count and optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.Tags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    private static final int STRING = 8, COMPOUND = 10;
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    // Empty on a missing or unknown id.
    public static ItemStack m_41712_(CompoundTag saved) {
        if (!saved.contains("id", STRING)) return f_41583_;
        ResourceLocation id;
        try {
            id = new ResourceLocation(saved.m_128461_("id"));
        } catch (IllegalArgumentException e) {
            return f_41583_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.getByte("Count"));
        if (saved.contains("tag", COMPOUND)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", id().toString());
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    private ResourceLocation id() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id == null ? new ResourceLocation("air") : id;
    }

    public boolean m_41619_() { return this == f_41583_ || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    /**
     * Shrinking and growing start from the stored count even when the stack is empty, unlike
     * Minecraft, which starts from getCount(), that is 0: a stored count of -2 grown by 1 gives -1
     * here and 1 there.
     */
    public void m_41774_(int amount) { m_41764_(count - amount); }
    public void grow(int amount) { m_41764_(count + amount); }
    public int m_41741_() { return m_41720_().getMaxStackSize(); }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tagKey) { return Tags.contains(tagKey, m_41720_()); }
    public boolean m_41614_() { return m_41720_().m_41473_() != null; }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    @Override
    public String toString() { return m_41613_() + " " + id(); }
}
