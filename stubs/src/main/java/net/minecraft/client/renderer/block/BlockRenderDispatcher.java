// Stand-in for Minecraft's BlockRenderDispatcher: keeps what it is asked to draw; example:broken_model fails as a broken model does.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class BlockRenderDispatcher {
    /** Where the centre of each block drawn landed, in order. */
    public final List<Vector3f> centres = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals("example:broken_model")) throw new IllegalStateException("Missing model for example:broken_model");
        centres.add(pose.last().pose().transformPosition(0.5f, 0.5f, 0.5f, new Vector3f()));
    }
}
