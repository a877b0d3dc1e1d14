// Stand-in for NeoForge's RenderLevelStageEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Matrix4f modelViewMatrix;
    private final Camera camera;
    private final Frustum frustum;

    public RenderLevelStageEvent(Stage stage, Matrix4f modelViewMatrix, Camera camera, Frustum frustum) {
        this.stage = stage; this.modelViewMatrix = modelViewMatrix; this.camera = camera; this.frustum = frustum;
    }

    public Stage getStage() { return stage; }
    public Matrix4f getModelViewMatrix() { return modelViewMatrix; }
    public Camera getCamera() { return camera; }
    public Frustum getFrustum() { return frustum; }

    /**
     * Only AFTER_LEVEL exists here, where the game's event has a stage for each render pass.
     */
    public static final class Stage {
        public static final Stage AFTER_LEVEL = new Stage();

        private Stage() {}
    }
}
