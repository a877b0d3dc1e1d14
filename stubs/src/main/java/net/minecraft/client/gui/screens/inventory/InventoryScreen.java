// Stand-in for Minecraft's InventoryScreen, the player's inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    /**
     * Player ignored; Minecraft uses the player's inventoryMenu.
     */
    public InventoryScreen(LocalPlayer player) { super(new InventoryMenu(), Component.translatable("container.crafting")); }
}
