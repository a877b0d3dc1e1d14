// Stand-in for Minecraft's Button: a left-click inside an active button presses it; it draws its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public boolean active = true;
    private Component message;
    private Tooltip tooltip;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Builder builder) {
        message = builder.message; onPress = builder.onPress;
        x = builder.x; y = builder.y; width = builder.width; height = builder.height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Draws the message left-aligned at x + 4 and never shows the tooltip, unlike Minecraft,
        // which centres the message and shows the tooltip on hover.
        graphics.drawString(Minecraft.getInstance().font, message, x + 4, y + (height - 8) / 2, active ? 0xffffff : 0xa0a0a0);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        // Plays no click sound, unlike Minecraft.
        onPress.onPress(this);
        return true;
    }

    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return new Button(this); }
    }
}
