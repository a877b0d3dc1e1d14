// Stand-in for Minecraft's RenderType: named only, as the stand-in keeps vertices per type and draws nothing.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");
    private final String name;

    protected RenderType(String name) { this.name = name; }

    public static RenderType lines() { return LINES; }
    /** Translucent position-colour quads. */
    public static RenderType debugQuads() { return DEBUG_QUADS; }
    @Override public String toString() { return name; }
}
