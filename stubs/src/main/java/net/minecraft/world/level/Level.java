// Stand-in for Minecraft's Level: only the horizontal world size limit.
package net.minecraft.world.level;

public abstract class Level {
    public static final int MAX_LEVEL_SIZE = 30000000;
}
