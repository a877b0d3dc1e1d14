// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the texts drawn, in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> texts = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {}

    public PoseStack pose() { return pose; }
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void enableScissor(int minX, int minY, int maxX, int maxY) {}
    public void disableScissor() {}
    /**
     * Runs the drawing without the flushes Minecraft does around it.
     */
    public void drawManaged(Runnable drawing) { drawing.run(); }
    public void flush() {}
    public void renderItem(ItemStack stack, int x, int y) {}
    public int drawString(Font font, String text, int x, int y, int color) { texts.add(text); return x + font.width(text); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color); }
    /**
     * Records only the hover name, not the tooltip's other lines.
     */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) { texts.add(stack.getHoverName().getString()); }
}
