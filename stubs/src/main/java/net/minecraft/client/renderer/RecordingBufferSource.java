// Stand-in for Minecraft: buffer source that keeps what would be drawn, for inspection.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class RecordingBufferSource implements MultiBufferSource {
    /** One draw; pose is a copy of the pose matrix at the moment of drawing. */
    public interface Draw {
        Matrix4f pose();
    }

    public record BoneDraw(String bone, ResourceLocation texture, Matrix4f pose) implements Draw {}

    public record ItemDraw(ItemStack stack, ItemDisplayContext context, Matrix4f pose) implements Draw {}

    public record ShadowDraw(float radius, Matrix4f pose) implements Draw {}

    private final List<Draw> draws = new ArrayList<>();

    @Override
    public void record(Draw draw) { draws.add(draw); }

    public List<Draw> draws() { return Collections.unmodifiableList(draws); }

    public <D extends Draw> List<D> draws(Class<D> type) {
        return draws.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
