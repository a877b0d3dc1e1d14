/*
 * Reads and writes the whole plan as one compressed NBT file under the game directory. load
 * rebuilds an ordered map of cells to planned blocks plus the origin, and save writes that same
 * layout back, so both sides must agree on the keys "blocks", "origin", "state", "item" and "x",
 * "y", "z". Both take the registries from the current level, so they may only be called while a
 * level is loaded.
 */
package dev.veldadex.client;

import dev.veldadex.model.Cell;
import dev.veldadex.model.PlanModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * The plan file, veldadex/plan.dat under the game directory: compressed NBT holding every cell
 * (position, block state, item stack with its components) and the origin.
 */
public final class PlanStore {
    private PlanStore() {}

    /**
     * The blocks map keeps the order the entries were written in, because load fills a
     * LinkedHashMap.
     */
    public record SavedPlan(Map<Cell, PlannedBlock> blocks, Cell origin) {}

    private static Path file() { return Minecraft.getInstance().gameDirectory.toPath().resolve("veldadex").resolve("plan.dat"); }

    /** No file is an empty plan at 0 0 0; a file that can't be read throws. */
    public static SavedPlan load() throws IOException {
        Path file = file();
        // A missing file is not an error: a first start gets an empty plan instead of a failure.
        if (!Files.exists(file)) return new SavedPlan(Map.of(), new Cell(0, 0, 0));
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        HolderLookup.Provider registries = Minecraft.getInstance().level.registryAccess();
        Map<Cell, PlannedBlock> blocks = new LinkedHashMap<>();
        ListTag list = root.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // One stack that fails to parse aborts the whole load with an IOException rather than
            // dropping just that cell.
            ItemStack item = ItemStack.parse(registries, entry.get("item")).orElseThrow(() -> new IOException("Unreadable item in " + file));
            blocks.put(cell(entry), new PlannedBlock(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), entry.getCompound("state")), item));
        }
        // A missing origin tag reads as an empty compound whose ints are 0, so the origin then
        // falls back to 0 0 0.
        return new SavedPlan(blocks, cell(root.getCompound("origin")));
    }

    public static void save(PlanModel<PlannedBlock> plan) throws IOException {
        HolderLookup.Provider registries = Minecraft.getInstance().level.registryAccess();
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        // Cells go out in the plan's iteration order, which load restores as insertion order.
        plan.cells().forEach((cell, block) -> {
            CompoundTag entry = tag(cell);
            entry.put("state", NbtUtils.writeBlockState(block.state()));
            entry.put("item", block.item().save(registries));
            list.add(entry);
        });
        root.put("blocks", list);
        root.put("origin", tag(plan.origin()));
        Path file = file();
        // The veldadex folder may not exist yet at the first save.
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(root, file);
    }

    private static CompoundTag tag(Cell cell) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", cell.x()); tag.putInt("y", cell.y()); tag.putInt("z", cell.z());
        return tag;
    }

    /**
     * A missing coordinate reads as 0.
     */
    private static Cell cell(CompoundTag tag) { return new Cell(tag.getInt("x"), tag.getInt("y"), tag.getInt("z")); }
}
