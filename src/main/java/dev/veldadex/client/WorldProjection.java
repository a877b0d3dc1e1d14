/*
 * Shows the planner's current plan in the world as ghost blocks, with all state in static fields.
 * The projection hotkey, from either a key or a mouse button, drives `CONTROL` through `hotkey`.
 * While the mode is on, `useItem` takes over right-click to compute and place the ghosts, and
 * `render` draws them after the level. Each entry point first calls `checkContext`, so changing or
 * leaving the level drops the projection and resets the control. `useHeld` stops one held
 * right-click from placing more than once.
 */
package dev.veldadex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.veldadex.VeldaDex;
import dev.veldadex.model.Cell;
import dev.veldadex.model.ProjectionControl;
import dev.veldadex.model.ProjectionGeometry;
import dev.veldadex.model.ProjectionGeometry.Facing;
import dev.veldadex.model.ProjectionGeometry.Ghost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Projects the current plan into the world as ghost blocks: the hotkey toggles
 * projection mode, a right-click on a block places the projection there, and
 * the placed ghosts are drawn after the level renders.
 */
public final class WorldProjection {
    private WorldProjection() {}

    private static final ProjectionControl CONTROL = new ProjectionControl();
    /**
     * The level the current state belongs to. `checkContext` compares it by identity with
     * `mc.level`.
     */
    private static ClientLevel context;
    /**
     * The placed ghost cells. An empty list means nothing is drawn. The list is only ever replaced
     * whole, never modified.
     */
    private static List<Ghost> ghosts = List.of();
    /**
     * The cell the last placement was anchored to, used only to colour that cell's outline. It is
     * null when nothing is placed.
     */
    private static Cell worldOrigin;
    /**
     * True while a right-click has already been consumed, until `tick` sees the use key released.
     * It blocks vanilla use and repeat placements in the meantime.
     */
    private static boolean useHeld;
    /**
     * Ticks since the mode hint was last shown. It is reset on start and on placement.
     */
    private static int hintTicks;

    /**
     * Runs at the start of each entry point, so a new level, or a null one after leaving, clears
     * the ghosts, the origin and the held-click flag and resets the control.
     */
    private static void checkContext(Minecraft mc) {
        if (context != mc.level) {
            context = mc.level;
            CONTROL.reset();
            ghosts = List.of();
            worldOrigin = null;
            useHeld = false;
        }
    }

    /**
     * The projection only reacts in play: a level and a live player exist and no screen is open.
     */
    private static boolean inWorld(Minecraft mc) {
        return mc.level != null && mc.player != null && mc.screen == null
                && mc.player.isAlive();
    }

    public static void keyPressed(InputEvent.Key event) {
        // GLFW_PRESS is a fresh press, so key repeats and releases never toggle the mode.
        if (event.getAction() == GLFW.GLFW_PRESS && VeldaDex.PROJECT.isActiveAndMatches(
                InputConstants.getKey(event.getKey(), event.getScanCode()))) {
            hotkey();
        }
    }

    /**
     * Mirrors `keyPressed` for a hotkey bound to a mouse button.
     */
    public static void mousePressed(InputEvent.MouseButton.Post event) {
        if (event.getAction() == GLFW.GLFW_PRESS && VeldaDex.PROJECT.isActiveAndMatches(
                InputConstants.Type.MOUSE.getOrCreate(event.getButton()))) {
            hotkey();
        }
    }

    private static void hotkey() {
        Minecraft mc = Minecraft.getInstance();
        checkContext(mc);
        if (!inWorld(mc)) {
            return;
        }
        // The plan is loaded first so the `size()` check passed to `press` sees the saved plan,
        // not an unloaded empty one.
        PlannerScreen.ensurePlanLoaded();
        switch (CONTROL.press(Util.getMillis(), PlannerScreen.PLAN.size() > 0)) {
            case STARTED -> {
                // If right-click is already held when the mode starts, that press is treated as
                // consumed, so it cannot place the projection at once.
                useHeld = mc.options.keyUse.isDown();
                message("mode_on", VeldaDex.PROJECT.getTranslatedKeyMessage());
                hintTicks = 0;
            }
            // The message variant tells whether a placed projection stays on screen after the mode
            // is switched off.
            case STOPPED -> message(CONTROL.projected() ? "mode_off_kept" : "mode_off");
            case CLEARED -> {
                ghosts = List.of();
                worldOrigin = null;
                message("cleared");
            }
            case EMPTY -> message("empty");
            default -> {}
        }
    }

    public static void tick(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        checkContext(mc);
        while (VeldaDex.PROJECT.consumeClick()) {
            // Drain queued clicks; the hotkey is handled by the key and mouse events.
        }
        if (!mc.options.keyUse.isDown()) {
            useHeld = false; // Right-click released.
        }
        // Opening a screen, dying or leaving the world switches the mode off.
        if (!inWorld(mc)) {
            CONTROL.stop();
            return;
        }
        // The counter is incremented before the comparison, so the hint is re-sent on every 40th
        // tick while the mode stays on. After that message it starts counting again from zero.
        if (CONTROL.active() && ++hintTicks >= 40) {
            hintTicks = 0;
            message("mode_on", VeldaDex.PROJECT.getTranslatedKeyMessage());
        }
    }

    public static void useItem(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        checkContext(mc);
        if (!inWorld(mc) || !event.isUseItem()) {
            return;
        }
        // With the mode off and no consumed click pending, vanilla use is left untouched.
        if (!CONTROL.active() && !useHeld) {
            return;
        }
        event.setCanceled(true);
        event.setSwingHand(false);
        // The use stays cancelled but nothing more happens when the mode is off (a click still
        // held after stopping), when this click was already handled, or when the event is for the
        // off hand.
        if (!CONTROL.active() || useHeld || event.getHand() != InteractionHand.MAIN_HAND) {
            return; // An already-handled click: keep the use blocked, do nothing more.
        }
        // The flag is set before the aim checks, so a click that misses a block is still consumed
        // until release.
        useHeld = true;
        if (!(mc.hitResult instanceof BlockHitResult hit)
                || hit.getType() != HitResult.Type.BLOCK) {
            message("aim_block");
            return;
        }
        BlockPos aimedAt = hit.getBlockPos();
        // The cell in front of the clicked face.
        BlockPos placedAt = aimedAt.relative(hit.getDirection());
        Cell origin = new Cell(placedAt.getX(), placedAt.getY(), placedAt.getZ());
        // Orient the projection by the player's horizontal facing.
        Facing facing = Facing.valueOf(mc.player.getDirection().name());
        List<Ghost> ghosts = ProjectionGeometry.project(PlannerScreen.PLAN.cells().keySet(),
                PlannerScreen.PLAN.origin(), origin, facing);
        if (ghosts.isEmpty()) {
            message("empty");
            return;
        }
        // Refuse the placement if any cell lies outside the buildable world.
        for (Ghost ghost : ghosts) {
            Cell cell = ghost.position();
            // Maximum build height is exclusive. The `long` casts keep `Math.abs` from returning a
            // negative value for `Integer.MIN_VALUE`.
            if (cell.y() < mc.level.getMinBuildHeight() || cell.y() >= mc.level.getMaxBuildHeight()
                    || Math.abs((long) cell.x()) >= Level.MAX_LEVEL_SIZE
                    || Math.abs((long) cell.z()) >= Level.MAX_LEVEL_SIZE
                    || !mc.level.getWorldBorder().isWithinBounds(new BlockPos(cell.x(), cell.y(), cell.z()))) {
                message("out_of_bounds");
                return;
            }
        }
        // The field is replaced only after every cell passes, so a refused placement keeps the
        // previous projection.
        WorldProjection.ghosts = ghosts;
        worldOrigin = origin;
        CONTROL.placed();
        hintTicks = 0;
        message("placed", origin.x(), origin.y(), origin.z(),
                Component.translatable("projection.veldadex.facing_" + facing.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Passing `true` to `displayClientMessage` shows the text in the action bar instead of chat.
     * Nothing is shown when there is no player.
     */
    private static void message(String key, Object... args) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.displayClientMessage(Component.translatable("projection.veldadex." + key,
                    args), true);
        }
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        checkContext(mc);
        // Ghosts are hidden while the GUI is hidden or while the planner screen is open.
        if (mc.level == null || ghosts.isEmpty() || mc.options.hideGui
                || mc.screen instanceof PlannerScreen) {
            return;
        }
        Vec3 camera = event.getCamera().getPosition();
        // Skip ghosts more than 256 blocks from the camera or outside the frustum.
        final double cullDistanceSq = 256.0 * 256.0;
        List<Ghost> visible = new ArrayList<>();
        for (Ghost ghost : ghosts) {
            Cell c = ghost.position();
            if (camera.distanceToSqr(c.x() + 0.5, c.y() + 0.5, c.z() + 0.5) <= cullDistanceSq
                    && event.getFrustum().isVisible(new AABB(c.x(), c.y(), c.z(),
                            c.x() + 1, c.y() + 1, c.z() + 1))) {
                visible.add(ghost);
            }
        }
        if (visible.isEmpty()) {
            return;
        }
        // Vertices are camera-relative; the event's model-view matrix supplies the camera rotation.
        PoseStack pose = new PoseStack();
        pose.mulPose(event.getModelViewMatrix());
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Translucent fill for each face flagged in the ghost.
        VertexConsumer faces = buffers.getBuffer(PlannerRenderTypes.GHOST_FACES);
        for (Ghost ghost : visible) {
            Cell c = ghost.position();
            // Subtracting the camera position in `double` before the `float` cast keeps vertex
            // precision at large world coordinates.
            double cx = c.x() - camera.x;
            double cy = c.y() - camera.y;
            double cz = c.z() - camera.z;
            for (int dir = 0; dir < FACES.length; dir++) {
                // Bit `dir` of `faces()` selects row `dir` of `FACES`, so a value of 1 draws only
                // the -X face.
                if ((ghost.faces() & (1 << dir)) == 0) {
                    continue;
                }
                // Each row holds 12 ints, which are four vertices of three coordinates each, hence
                // the step of 3.
                for (int i = 0; i < FACES[dir].length; i += 3) {
                    faces.addVertex(pose.last().pose(), (float) (cx + FACES[dir][i]),
                            (float) (cy + FACES[dir][i + 1]),
                            (float) (cz + FACES[dir][i + 2])).setColor(80, 215, 240, 36);
                }
            }
        }
        // The faces batch is flushed before the line buffer is requested.
        buffers.endBatch(PlannerRenderTypes.GHOST_FACES);
        // Outline every ghost cell; the origin cell gets its own colour.
        VertexConsumer lines = buffers.getBuffer(PlannerRenderTypes.OUTLINE);
        for (Ghost ghost : visible) {
            Cell c = ghost.position();
            double cx = c.x() - camera.x;
            double cy = c.y() - camera.y;
            double cz = c.z() - camera.z;
            // `equals` is called on the non-null cell, so a null `worldOrigin` simply makes it
            // false.
            boolean isOrigin = c.equals(worldOrigin);
            float r = isOrigin ? 0.77F : 0.31F;
            float b = isOrigin ? 1.0F : 0.94F;
            // Each box is shrunk by 0.002 per side so the outlines of neighbouring ghosts do not
            // share edges.
            LevelRenderer.renderLineBox(pose, lines, cx + 0.002, cy + 0.002, cz + 0.002,
                    cx + 0.998, cy + 0.998, cz + 0.998, r, isOrigin ? 0.6F : 0.84F, b, 0.8F);
        }
        buffers.endBatch(PlannerRenderTypes.OUTLINE);
    }

    // Unit-cube quads for the -X, +X, -Y, +Y, -Z and +Z faces, indexed by the bits of Ghost.faces().
    private static final int[][] FACES = {
        {0,0,0, 0,0,1, 0,1,1, 0,1,0}, {1,0,1, 1,0,0, 1,1,0, 1,1,1},
        {0,0,1, 0,0,0, 1,0,0, 1,0,1}, {0,1,0, 0,1,1, 1,1,1, 1,1,0},
        {1,0,0, 0,0,0, 0,1,0, 1,1,0}, {0,0,1, 1,0,1, 1,1,1, 0,1,1}
    };
}
