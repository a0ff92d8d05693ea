// Stand-in for Minecraft: NBT string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override public byte getId() { return 8; }
    @Override public StringTag m_6426_() { return this; }
    @Override public String toString() { return quote(value); }

    /**
     * Always uses double quotes; Minecraft's quoting switches to single quotes when a double quote
     * comes first.
     */
    static String quote(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
