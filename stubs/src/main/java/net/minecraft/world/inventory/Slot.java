// Stand-in for Minecraft's Slot: holds one stack.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final ItemStack item;

    public Slot(ItemStack item) { this.item = item; }

    public ItemStack getItem() { return item; }
    public boolean hasItem() { return !item.isEmpty(); }
}
