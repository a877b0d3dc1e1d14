// Stand-in for Minecraft's DataComponents: the custom name, the one component the stand-in knows.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
}
