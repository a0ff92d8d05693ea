// Stand-in for Minecraft: gzip-compressed binary NBT files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Format: root type id (10), root name, payload. Compound payload: (type id, name, payload)* then 0.
// List payload: element type id, count, payloads. Strings: int byte length + UTF-8 bytes.
public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Gzips through a temporary file; Minecraft's NbtIo.write writes uncompressed data, and
     * writeCompressed is its gzip form.
     */
    public static void write(CompoundTag tag, Path file) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        Path tmp = Files.createTempFile(dir, file.getFileName().toString(), ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(tmp))))) {
            out.writeByte(tag.getId());
            writeString(out, "");
            writePayload(out, tag);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Gunzips, as Minecraft's readCompressed does; Minecraft's read expects uncompressed data.
     */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound: " + file);
            readString(in);
            return (CompoundTag) readPayload(in, 10);
        }
    }

    private static void writePayload(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.value());
        else if (tag instanceof ShortTag t) out.writeShort(t.value());
        else if (tag instanceof IntTag t) out.writeInt(t.value());
        else if (tag instanceof LongTag t) out.writeLong(t.value());
        else if (tag instanceof FloatTag t) out.writeFloat(t.value());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.value());
        else if (tag instanceof StringTag t) writeString(out, t.value());
        else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.getAsIntArray().length);
            for (int v : t.getAsIntArray()) out.writeInt(v);
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.getElementType());
            out.writeInt(t.size());
            for (Tag e : t) writePayload(out, e);
        } else {
            CompoundTag c = (CompoundTag) tag;
            for (String key : c.getAllKeys()) {
                out.writeByte(c.get(key).getId());
                writeString(out, key);
                writePayload(out, c.get(key));
            }
            out.writeByte(0);
        }
    }

    private static Tag readPayload(DataInput in, int type) throws IOException {
        switch (type) {
            case 1: return new ByteTag(in.readByte());
            case 2: return new ShortTag(in.readShort());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(readString(in));
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            case 9: {
                int elementType = in.readByte(), n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(in, elementType));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) c.m_128365_(readString(in), readPayload(in, t));
                return c;
            }
            // Byte-array (7) and long-array (12) tags throw here; Minecraft reads both.
            default: throw new IOException("Unknown tag type " + type);
        }
    }

    /**
     * Strings carry an int length and plain UTF-8, while Minecraft uses writeUTF's unsigned-short
     * length and modified UTF-8, so neither reads the other's files.
     */
    private static void writeString(DataOutput out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInput in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
