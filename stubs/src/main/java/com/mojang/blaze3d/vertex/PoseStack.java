// Stand-in for Minecraft: stack of transform matrices used while drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Holds only the pose matrix, whereas Minecraft's Pose also carries a normal matrix that
     * rotation and scaling update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f pose() { return pose; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(last().pose))); }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        stack.pop();
    }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) { last().pose.scale(x, y, z); }

    public void m_252781_(Quaternionf rotation) { last().pose.rotate(rotation); }

    public Pose last() { return stack.peek(); }

    /** Number of open pushes; 0 when every push was popped. */
    public int depth() { return stack.size() - 1; }
}
