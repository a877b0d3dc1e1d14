// Stand-in for Minecraft's MultiBufferSource: the buffer source keeps every vertex added, per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** What was drawn since the last clear: positions per render type, in order. */
        public final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) {
            List<Vector3f> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override public VertexConsumer addVertex(float x, float y, float z) { list.add(new Vector3f(x, y, z)); return this; }
                @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
            };
        }

        public void endBatch() {}
        public void endBatch(RenderType type) {}
    }
}
