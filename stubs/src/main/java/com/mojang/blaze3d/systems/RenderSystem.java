// Stand-in for Mojang's RenderSystem: the stand-in does not render, so these do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void clear(int mask, boolean checkError) {}
    public static void enableDepthTest() {}
}
