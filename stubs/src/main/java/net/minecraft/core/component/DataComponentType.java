// Stand-in for Minecraft's DataComponentType: a named item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
