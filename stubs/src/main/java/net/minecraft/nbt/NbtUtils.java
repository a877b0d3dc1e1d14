// Stand-in for Minecraft's NbtUtils: a block state as {Name, Properties}.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        // Only facing is written; Minecraft writes every property of the state.
        if (state.facing() != null) {
            CompoundTag properties = new CompoundTag();
            properties.putString("facing", state.facing().getName());
            tag.put("Properties", properties);
        }
        return tag;
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        // An unknown block throws here; Minecraft's NbtUtils returns air instead.
        Block block = blocks.get(ResourceLocation.parse(tag.getString("Name")))
                .orElseThrow(() -> new UncheckedIOException(new IOException("Unknown block " + tag.getString("Name"))));
        Direction facing = Direction.byName(tag.getCompound("Properties").getString("facing"));
        return facing == null ? block.defaultBlockState() : block.withFacing(facing);
    }
}
