// Stand-in for Minecraft's ClientLevel: an empty level, build height -64 to 320, default border.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.border.WorldBorder;

public class ClientLevel {
    private final WorldBorder worldBorder = new WorldBorder();
    private final RegistryAccess registryAccess = new RegistryAccess() {};

    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public RegistryAccess registryAccess() { return registryAccess; }
}
