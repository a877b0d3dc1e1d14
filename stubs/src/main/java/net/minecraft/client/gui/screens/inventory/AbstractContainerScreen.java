// Stand-in for Minecraft's AbstractContainerScreen: draws its title and knows the slot under the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** The slot under the mouse; null when the mouse is over no slot. */
    public Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) { super(title); }

    public Slot getSlotUnderMouse() { return hoveredSlot; }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        graphics.drawString(font, title, 8, 6, 0x404040);
    }
}
