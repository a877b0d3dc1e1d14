// Stand-in for Minecraft's Camera: a position and a level view direction.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class Camera {
    private final Vec3 position;
    private final float yRot;

    public Camera(Vec3 position, float yRot) { this.position = position; this.yRot = yRot; }

    public Vec3 getPosition() { return position; }

    /** The view rotation: looking along the yaw, level. */
    public Matrix4f rotation() {
        double yaw = Math.toRadians(yRot);
        return new Matrix4f().lookAlong((float) -Math.sin(yaw), 0, (float) Math.cos(yaw), 0, 1, 0);
    }
}
