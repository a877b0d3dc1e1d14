// Stand-in for Mojang's PoseStack: a stack of JOML transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f())); }

    public void pushPose() { poses.addLast(new Pose(new Matrix4f(last().pose()))); }
    public void popPose() { poses.removeLast(); }
    public Pose last() { return poses.getLast(); }
    public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }
    public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }
    public void mulPose(Matrix4f matrix) { last().pose().mul(matrix); }

    /**
     * Holds no normal matrix, unlike Minecraft's Pose, which keeps one too.
     */
    public record Pose(Matrix4f pose) {}
}
