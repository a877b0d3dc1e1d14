package dev.veldadex.client;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block state with the single-count stack it came from, so materials keep the item's components.
 */
public record PlannedBlock(BlockState state, ItemStack item) {
    /** The block item's default state. */
    public static PlannedBlock from(ItemStack stack) {
        return new PlannedBlock(((BlockItem) stack.getItem()).getBlock().defaultBlockState(), stack.copyWithCount(1));
    }

    /** The state turned a quarter clockwise, with the same item. */
    public PlannedBlock rotate() { return new PlannedBlock(state.rotate(Rotation.CLOCKWISE_90), item); }
}
