// Stand-in for Minecraft: growable byte buffer for packets.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Grows its own byte array, unlike Minecraft's FriendlyByteBuf, which wraps a Netty ByteBuf; ints
 * and longs are big-endian, as in Netty.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No readable bytes left");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        return writeLongBytes(value, 4);
    }

    public int readInt() {
        return (int) readLongBytes(4);
    }

    public FriendlyByteBuf writeLong(long value) {
        return writeLongBytes(value, 8);
    }

    public long readLong() {
        return readLongBytes(8);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** Big-endian. */
    private FriendlyByteBuf writeLongBytes(long value, int count) {
        for (int i = count - 1; i >= 0; i--) writeByte((int) (value >>> (8 * i)));
        return this;
    }

    private long readLongBytes(int count) {
        long value = 0;
        for (int i = 0; i < count; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }
}
