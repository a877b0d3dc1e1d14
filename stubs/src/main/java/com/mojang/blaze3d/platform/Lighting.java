// Stand-in for Mojang's Lighting: the stand-in does not render, so lighting setup does nothing.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    public static void setupFor3DItems() {}
}
