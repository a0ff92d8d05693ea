// Stand-in for Minecraft: NBT float value.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {
    @Override public byte getId() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public String toString() { return value + "f"; }
}
