// Stand-in for Minecraft's Screen: clicks go to its buttons, Escape to onClose, as the game does.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {}
    protected <T extends Button> T addRenderableWidget(T button) { buttons.add(button); return button; }

    /**
     * Draws nothing, unlike Minecraft's Screen, which draws a background.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {}

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        for (Button button : buttons) button.render(graphics, mouseX, mouseY, delta);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(buttons)) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft's Screen closes only when shouldCloseOnEsc() allows
        // it, and also handles Tab and arrow navigation.
        if (key == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        return false;
    }

    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
    public boolean isPauseScreen() { return true; }

    public static boolean hasControlDown() { return held(GLFW.GLFW_MOD_CONTROL); }
    public static boolean hasShiftDown() { return held(GLFW.GLFW_MOD_SHIFT); }
    public static boolean hasAltDown() { return held(GLFW.GLFW_MOD_ALT); }
    private static boolean held(int modifier) { return (Minecraft.getInstance().keyboardHandler.heldModifiers & modifier) != 0; }
}
