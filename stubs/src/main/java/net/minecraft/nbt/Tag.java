// Stand-in for Minecraft: a node of NBT data.
package net.minecraft.nbt;

public interface Tag {
    // Type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array.
    byte getId();

    Tag m_6426_();
}
