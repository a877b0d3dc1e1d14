// Stand-in for Minecraft's BuiltInRegistries: the blocks and items of the stand-in game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Holds only these four blocks, their items and a stick; there is no air.
        block("minecraft", "stone", false);
        block("minecraft", "glass", false);
        block("minecraft", "oak_stairs", true);
        block("example", "broken_model", false);
        ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", "stick"), new Item("item.minecraft.stick"));
    }

    private static void block(String namespace, String path, boolean horizontalFacing) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        ITEM.register(id, new BlockItem(BLOCK.register(id, new Block("block." + namespace + "." + path, horizontalFacing))));
    }
}
