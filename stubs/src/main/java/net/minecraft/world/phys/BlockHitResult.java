// Stand-in for Minecraft's BlockHitResult: a face of a block aimed at, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final boolean miss;
    private final Direction direction;
    private final BlockPos blockPos;

    /**
     * Location and inside are dropped, unlike Minecraft, which keeps both for getLocation and
     * isInside.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) { this(false, direction, blockPos); }
    private BlockHitResult(boolean miss, Direction direction, BlockPos blockPos) { this.miss = miss; this.direction = direction; this.blockPos = blockPos; }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) { return new BlockHitResult(true, direction, blockPos); }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }
}
