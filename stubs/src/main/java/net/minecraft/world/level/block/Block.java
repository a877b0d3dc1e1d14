// Stand-in for Minecraft's Block: one state, or one per horizontal facing (north by default).
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String descriptionId;
    private final Map<Direction, BlockState> states = new EnumMap<>(Direction.class);
    private final BlockState plain;

    public Block(String descriptionId, boolean horizontalFacing) {
        this.descriptionId = descriptionId;
        if (horizontalFacing) for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) states.put(d, new BlockState(this, d));
        plain = horizontalFacing ? null : new BlockState(this, null);
    }

    public String getDescriptionId() { return descriptionId; }
    public BlockState defaultBlockState() { return plain != null ? plain : states.get(Direction.NORTH); }

    /** The state facing that way; the one state of a block without facing. */
    public BlockState withFacing(Direction facing) { return plain != null ? plain : states.get(facing); }
}
