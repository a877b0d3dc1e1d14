// Stand-in for Minecraft's MouseHandler: mouse moves, presses and scrolls handed on as the game does.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private int activeButton = -1;

    MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** A move while a button is held drags on the open screen. */
    public void onMove(double x, double y) {
        if (minecraft.screen != null && activeButton != -1) minecraft.screen.mouseDragged(x, y, activeButton, x - xpos, y - ypos);
        xpos = x; ypos = y;
    }

    /** The open screen's mouseClicked or mouseReleased, or with none the key mappings; then InputEvent.MouseButton.Post. */
    public void onPress(int button, boolean press) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (press) screen.mouseClicked(xpos, ypos, button); else screen.mouseReleased(xpos, ypos, button);
        } else {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, press);
            if (press) KeyMapping.click(key);
        }
        activeButton = press ? button : -1;
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, minecraft.keyboardHandler.heldModifiers));
    }

    public void onScroll(double delta) { if (minecraft.screen != null) minecraft.screen.mouseScrolled(xpos, ypos, 0, delta); }
}
