// Stand-in for Minecraft: NBT byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override public byte getId() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public String toString() { return value + "b"; }
}
