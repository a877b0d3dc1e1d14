// Stand-in for Minecraft's BlockState: a block with its facing, if it has one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

public final class BlockState {
    private final Block block;
    private final Direction facing;

    public BlockState(Block block, Direction facing) { this.block = block; this.facing = facing; }

    public Block getBlock() { return block; }
    /** Null for a block without facing. */
    public Direction facing() { return facing; }
    public BlockState rotate(Rotation rotation) { return facing == null ? this : block.withFacing(rotation.rotate(facing)); }
}
