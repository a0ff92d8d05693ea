// Stand-in for Minecraft: NBT int value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override public byte getId() { return 3; }
    @Override public IntTag m_6426_() { return this; }
    @Override public String toString() { return String.valueOf(value); }
}
