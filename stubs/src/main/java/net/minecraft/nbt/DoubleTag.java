// Stand-in for Minecraft: NBT double value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    @Override public byte getId() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public String toString() { return value + "d"; }
}
