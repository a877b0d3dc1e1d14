// Stand-in for Minecraft's HolderLookup: only its Provider, the registries handed to item saving.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {}
}
