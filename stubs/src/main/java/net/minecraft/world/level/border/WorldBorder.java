// Stand-in for Minecraft's WorldBorder: the default border, 59999968 wide about 0 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double half = 59999968 / 2.0;

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > -half && pos.getX() < half && pos.getZ() + 1 > -half && pos.getZ() < half;
    }
}
