package dev.veldadex.client;

import dev.veldadex.model.OrbitCamera;

import org.joml.Matrix4f;

/**
 * Maps plan coordinates into the GUI as OrbitCamera.project does. Project is affine, so the
 * matrix columns are the projected unit steps and the projected origin. z is the depth at the
 * camera's scale, so the matrix keeps the cube's proportions and nearer blocks draw over farther
 * ones.
 */
public final class PlannerSceneTransform {
    private PlannerSceneTransform() {}

    public static Matrix4f of(OrbitCamera camera) {
        OrbitCamera.Point o = camera.project(0, 0, 0), x = camera.project(1, 0, 0), y = camera.project(0, 1, 0), z = camera.project(0, 0, 1);
        float s = (float) camera.scale;
        return new Matrix4f(
                (float) (x.x() - o.x()), (float) (x.y() - o.y()), (float) (x.depth() - o.depth()) * s, 0,
                (float) (y.x() - o.x()), (float) (y.y() - o.y()), (float) (y.depth() - o.depth()) * s, 0,
                (float) (z.x() - o.x()), (float) (z.y() - o.y()), (float) (z.depth() - o.depth()) * s, 0,
                (float) o.x(), (float) o.y(), (float) o.depth() * s, 1);
    }
}
