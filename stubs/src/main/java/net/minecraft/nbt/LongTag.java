// Stand-in for Minecraft: NBT long value.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    @Override public byte getId() { return 4; }
    @Override public LongTag m_6426_() { return this; }
    @Override public String toString() { return value + "L"; }
}
