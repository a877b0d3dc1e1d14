// Stand-in for Minecraft's Options: the use key, the registered key mappings and the hidden-GUI flag.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public KeyMapping[] keyMappings = {keyUse};
    public boolean hideGui;
}
