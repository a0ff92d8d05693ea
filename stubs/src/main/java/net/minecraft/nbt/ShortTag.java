// Stand-in for Minecraft: NBT short value.
package net.minecraft.nbt;

public record ShortTag(short value) implements Tag {
    @Override public byte getId() { return 2; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public String toString() { return value + "s"; }
}
