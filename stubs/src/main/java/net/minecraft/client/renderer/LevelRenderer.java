// Stand-in for Minecraft's LevelRenderer: line boxes as vertices, and a level frame that draws no level,
// only the AFTER_LEVEL stage seen from the player's eyes.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The twelve edges of the box, two vertices each. */
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
                                     double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 1; axis < 8; axis <<= 1) {
                if ((corner & axis) != 0) continue;
                for (int end : new int[]{corner, corner | axis}) {
                    // Sets no normals, unlike Minecraft, which gives each line vertex a normal.
                    consumer.addVertex(pose.last().pose(), (float) ((end & 1) == 0 ? minX : maxX), (float) ((end & 2) == 0 ? minY : maxY),
                            (float) ((end & 4) == 0 ? minZ : maxZ)).setColor(red, green, blue, alpha);
                }
            }
        }
    }

    public void renderLevel() {
        LocalPlayer player = minecraft.player;
        Camera camera = new Camera(new Vec3(player.getX(), player.getEyeY(), player.getZ()), player.getYRot());
        Matrix4f modelView = camera.rotation();
        // The field of view is fixed at 70 degrees; Minecraft takes it from the options and
        // effects.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), (float) minecraft.guiWidth / minecraft.guiHeight, 0.05f, 1024);
        Frustum frustum = new Frustum(modelView, projection);
        frustum.prepare(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, modelView, camera, frustum));
    }
}
