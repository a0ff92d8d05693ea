// Stand-in for Minecraft: target that draw calls are written into.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    void record(RecordingBufferSource.Draw draw);
}
