// Stand-in for Minecraft's KeyboardHandler: the clipboard, and a key press handed on as the game does.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";
    /** The GLFW_MOD_ bits of the modifier keys held, read by Screen.hasShiftDown and the like. */
    public int heldModifiers;

    KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public String getClipboard() { return clipboard; }
    public void setClipboard(String text) { clipboard = text; }

    /** Press and release: the open screen gets ScreenEvent.KeyPressed.Pre and, unless canceled, keyPressed;
     *  with none the key mappings are pressed; then InputEvent.Key on the game bus. */
    public void keyPress(int key, int modifiers) {
        heldModifiers = modifiers;
        InputConstants.Key input = InputConstants.getKey(key, 0);
        if (minecraft.screen != null) {
            ScreenEvent.KeyPressed.Pre event = NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(minecraft.screen, key, 0, modifiers));
            if (!event.isCanceled()) minecraft.screen.keyPressed(key, 0, modifiers);
        } else {
            KeyMapping.set(input, true);
            KeyMapping.click(input);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, modifiers));
        KeyMapping.set(input, false);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, modifiers));
        heldModifiers = 0;
    }
}
