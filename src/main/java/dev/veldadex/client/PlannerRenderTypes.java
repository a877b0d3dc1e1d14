package dev.veldadex.client;

import net.minecraft.client.renderer.RenderType;

/**
 * The render types of the planner's outlines and the projection's ghost faces: the game's own
 * lines and translucent position-colour quads.
 */
public final class PlannerRenderTypes {
    private PlannerRenderTypes() {}

    public static final RenderType OUTLINE = RenderType.lines();
    public static final RenderType GHOST_FACES = RenderType.debugQuads();
}
