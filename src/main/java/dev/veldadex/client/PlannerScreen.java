/*
 * Provides a client screen for planning block builds on a 3D grid, with a material tally, a
 * palette of recently used blocks and a persisted plan. The plan and palette are static, so they
 * survive reopening the screen, and `ensurePlanLoaded` reloads them only when the client's level
 * object changes. Each frame recounts materials if the plan's revision moved, then draws the
 * ground grid, the blocks sorted by projected depth, outline overlays for the current tool, the
 * side panel and the palette. Clicks go first to cancelling an origin pick or a range, then to
 * widgets, the material list, the palette and finally the scene. Saving happens on request, once
 * about 40 ticks after a recount, and when the screen is removed, unless a failed load disabled
 * it.
 */
package dev.veldadex.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import dev.veldadex.api.PlannerAddonApi;
import dev.veldadex.model.Cell;
import dev.veldadex.model.OrbitCamera;
import dev.veldadex.model.PlacementShape;
import dev.veldadex.model.PlanModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public final class PlannerScreen extends Screen {
    /**
     * Shared by every instance of this screen, so edits outlive closing and reopening it.
     */
    static final PlanModel<PlannedBlock> PLAN = new PlanModel<>();
    /**
     * Distinct blocks, compared by item and components, seeded from the loaded plan and grown
     * whenever a block is selected.
     */
    private static final List<PlannedBlock> PALETTE = new ArrayList<>();
    /**
     * Compared by reference: a different level object triggers a fresh load and palette reset.
     */
    private static Object loadedLevel;
    /**
     * Cleared when the stored plan cannot be read, so the unreadable file is not replaced by an
     * empty plan.
     */
    private static boolean saveAllowed = true;

    private final Screen parent;
    private final OrbitCamera camera = new OrbitCamera();
    private PlannedBlock selected;
    private final List<Material> materials = new ArrayList<>();
    /**
     * -1 differs from any revision, so the first `updateMaterials` always counts.
     */
    private long countedRevision = -1;
    private long savedRevision = -1;
    /**
     * `left` and `top` are fixed, while `right`, `bottom` and `panelX` are derived from the screen
     * size in `init`; both scroll offsets are clamped when drawn.
     */
    private int left = 8, top = 70, right, bottom, panelX, materialScroll, paletteScroll, idleTicks;
    /**
     * -1 means no camera drag is active; otherwise holds the mouse button that started one.
     */
    private int dragButton = -1;
    private double lastMouseX, lastMouseY;
    private Component status = Component.empty();
    private boolean initialized;
    private ItemStack hoveredTooltip = ItemStack.EMPTY;
    /**
     * Block ids whose model threw while rendering; they are skipped afterwards and shown as orange
     * outline boxes instead.
     */
    private final Set<String> failedModels = new HashSet<>();
    private PlacementShape.Mode placementMode = PlacementShape.Mode.SINGLE;
    private PlacementShape.Plane workPlane = PlacementShape.Plane.XZ;
    /**
     * First corner of a line or plane placement; null while no range is in progress.
     */
    private Cell rangeStart;
    private final Map<PlacementShape.Mode, Button> modeButtons = new EnumMap<>(PlacementShape.Mode.class);
    private Button planeButton;
    private Button originButton;
    private boolean pickingOrigin;

    /**
     * Used to clear depth before and after the 3D pass so the blocks test depth only against each
     * other and not against earlier GUI drawing.
     */
    private static final int GL_DEPTH_BUFFER_BIT = 256;

    public PlannerScreen(Screen parent, ItemStack stack) {
        super(tr("title")); this.parent = parent; selected = PlannedBlock.from(stack);
    }

    private static Component tr(String key, Object... args) { return Component.translatable("screen.veldadex." + key, args); }

    /**
     * Returns null when there is no level or this level is already loaded, otherwise the status to
     * show. A failed load leaves an empty plan and blocks saving until a later load succeeds.
     */
    static Component ensurePlanLoaded() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || loadedLevel == mc.level) return null;
        loadedLevel = mc.level;
        PALETTE.clear();
        Component status;
        try {
            PlanStore.SavedPlan plan = PlanStore.load();
            PLAN.load(plan.blocks(), plan.origin());
            saveAllowed = true; status = tr("loaded");
        } catch (Exception e) {
            PLAN.load(Map.of());
            saveAllowed = false; status = tr("load_error");
            LogUtils.getLogger().error("Block Planner: refusing to overwrite unreadable plan", e);
        }
        // Adds one palette entry for each distinct item in the loaded plan.
        for (PlannedBlock block : PLAN.cells().values())
            if (PALETTE.stream().noneMatch(existing -> ItemStack.isSameItemSameComponents(existing.item(), block.item()))) PALETTE.add(block);
        return status;
    }

    /**
     * Can run more than once for the same screen, so per-screen state that must be set only once
     * is guarded by `initialized`.
     */
    @Override protected void init() {
        Component loadStatus = ensurePlanLoaded();
        if (loadStatus != null) status = loadStatus;
        addPalette(selected);
        // The right panel is 174 px wide, and the scene rectangle stops 112 px above the bottom
        // edge to leave room for the palette and button rows.
        panelX = width - 174; right = panelX - 8; bottom = height - 112;
        camera.centerX = (left + right) / 2.0; camera.centerY = (top + bottom) / 2.0;
        camera.fit(PLAN.cells().keySet(), right - left, bottom - top);
        // Captured only on the first init, so a later re-init does not mark unsaved edits as
        // saved.
        if (!initialized) { savedRevision = PLAN.revision(); initialized = true; }

        PlannerAddonApi.MaterialAction action = PlannerAddonApi.materialAction();
        // Two buttons of 75 px, or three of 48 px when an addon action exists; from here the local
        // `width` shadows the screen width.
        int width = action == null ? 75 : 48;
        addRenderableWidget(Button.builder(tr("save"), b -> save(true)).bounds(panelX + 6, 25, width, 20).build());
        addRenderableWidget(Button.builder(tr("copy"), b -> copyMaterials()).bounds(panelX + width + 10, 25, width, 20).build());
        // Leaves origin and range picking first, then hands the addon one single-count item per
        // planned cell, so repeated blocks appear repeatedly.
        if (action != null) addRenderableWidget(Button.builder(action.label(), b -> {
            pickingOrigin = false; cancelRange(false);
            action.open().accept(this, PLAN.cells().values().stream().map(p -> p.item().copyWithCount(1)).toList());
        }).bounds(panelX + 110, 25, 50, 20).build());

        modeButtons.clear();
        // Five equal slots share the tool row: one per placement mode at its ordinal, then the
        // plane toggle in slot 3 and the origin toggle in slot 4. For a 416 px scene each slot is
        // (416 - 16) / 5 = 80 px.
        int toolWidth = Math.max(20, (right - left - 16) / 5);
        for (PlacementShape.Mode mode : PlacementShape.Mode.values()) {
            Button button = Button.builder(modeName(mode), b -> setPlacementMode(mode))
                    .bounds(left + mode.ordinal() * (toolWidth + 4), 44, toolWidth, 20)
                    .build();
            button.setTooltip(Tooltip.create(tr("mode_tooltip")));
            modeButtons.put(mode, addRenderableWidget(button));
        }
        // Cycling the plane drops any started range, since its preview depends on the plane.
        planeButton = addRenderableWidget(Button.builder(Component.literal(workPlane.name()), b -> {
            cancelRange(false);
            workPlane = workPlane.next();
            updateToolButtons();
            status = tr("range_start", modeName(placementMode), workPlane.name());
        }).bounds(left + 3 * (toolWidth + 4), 44, toolWidth, 20).build());
        planeButton.setTooltip(Tooltip.create(tr("plane_tooltip")));
        // Toggles origin picking and drops any started range.
        originButton = addRenderableWidget(Button.builder(tr("origin"), b -> {
            cancelRange(false); pickingOrigin = !pickingOrigin;
            updateToolButtons();
            status = tr(pickingOrigin ? "origin_pick" : "range_canceled");
        }).bounds(left + 4 * (toolWidth + 4), 44, toolWidth, 20).build());
        originButton.setTooltip(Tooltip.create(tr("origin_tooltip")));
        updateToolButtons();

        // Four equal buttons across the scene width with 4 px gaps.
        int buttonWidth = Math.max(24, (right - left - 12) / 4);
        addRenderableWidget(Button.builder(tr("undo"), b -> editHistory(false)).bounds(left, height - 78, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(tr("redo"), b -> editHistory(true)).bounds(left + buttonWidth + 4, height - 78, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(tr("fit"), b -> camera.fit(PLAN.cells().keySet(), right - left, bottom - top))
        .bounds(left + (buttonWidth + 4) * 2, height - 78, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(tr("clear"), b -> {
            pickingOrigin = false; updateToolButtons(); cancelRange(false); PLAN.clear();
            status = tr("cleared");
        }).bounds(left + (buttonWidth + 4) * 3, height - 78, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(tr("rotate"), b -> selected = selected.rotate()).bounds(panelX + 6, height - 77, 154, 20).build());
        addRenderableWidget(Button.builder(tr("back"), b -> onClose()).bounds(panelX + 6, height - 51, 154, 20).build());
        updateMaterials();
    }

    /**
     * Appends only when no entry has the same item and components, so reselecting a block keeps
     * its palette slot.
     */
    private void addPalette(PlannedBlock block) {
        if (PALETTE.stream().noneMatch(existing -> ItemStack.isSameItemSameComponents(existing.item(), block.item()))) PALETTE.add(block);
    }

    private static Component modeName(PlacementShape.Mode mode) {
        return switch (mode) {
            case SINGLE -> tr("mode_single");
            case LINE -> tr("mode_line");
            case PLANE -> tr("mode_plane");
        };
    }

    /**
     * Every mode change ends origin picking and any half-made range before switching.
     */
    private void setPlacementMode(PlacementShape.Mode mode) {
        pickingOrigin = false;
        cancelRange(false);
        placementMode = mode;
        updateToolButtons();
        status = mode == PlacementShape.Mode.SINGLE
                ? tr("hint_open")
                : tr("range_start", modeName(mode), workPlane.name());
    }

    /**
     * Must run after any change to mode, plane or origin picking. The current mode's button is
     * disabled to mark it, but all are enabled while picking an origin. The plane toggle only
     * works for range modes.
     */
    private void updateToolButtons() {
        modeButtons.forEach((mode, button) -> button.active = pickingOrigin || mode != placementMode);
        planeButton.setMessage(Component.literal(workPlane.name()));
        planeButton.active = !pickingOrigin && placementMode != PlacementShape.Mode.SINGLE;
        originButton.setMessage(tr(pickingOrigin ? "origin_cancel" : "origin"));
    }

    /**
     * With `announce` false the status is left as it is, for callers that set their own message.
     */
    private void cancelRange(boolean announce) {
        rangeStart = null;
        if (announce) status = tr("range_canceled");
    }

    /**
     * Clears range and origin state before undo or redo so no pending start refers to cells that
     * just changed.
     */
    private void editHistory(boolean redo) {
        pickingOrigin = false;
        updateToolButtons();
        cancelRange(false);
        if (redo) PLAN.redo(); else PLAN.undo();
    }

    /**
     * Targets the empty cell beside the face under the cursor, or the floor cell when no block is
     * hit; returns null outside the grid bounds.
     */
    private Cell placementTarget(double mouseX, double mouseY) {
        OrbitCamera.Hit hit = camera.pick(mouseX, mouseY, PLAN.cells().keySet());
        Cell target = hit == null ? camera.floor(mouseX, mouseY) : hit.adjacent();
        return target != null && target.inBounds() ? target : null;
    }

    /**
     * The end cell comes from the mouse ray, resolved against the start in the work plane, and the
     * mode expands the two corners into cells.
     */
    private List<Cell> rangePreview(double mouseX, double mouseY) {
        if (rangeStart == null) return List.of();
        Cell end = PlacementShape.endpoint(camera.ray(mouseX, mouseY), rangeStart, workPlane);
        return PlacementShape.cells(placementMode, workPlane, rangeStart, end);
    }

    /**
     * Counts only cells not already in the plan, which is how many blocks a range would actually
     * add.
     */
    private int emptyCells(List<Cell> cells) {
        return (int) cells.stream().filter(cell -> !PLAN.cells().containsKey(cell)).count();
    }

    /**
     * Checked in order: origin picking, no range, cursor outside the scene, empty preview, then
     * capacity. With 10 free slots and 16 empty preview cells it reports `range_limit` with 16 and
     * 10.
     */
    private Component previewStatus(double mouseX, double mouseY) {
        if (pickingOrigin) return tr("origin_pick");
        if (rangeStart == null) return status;
        if (!inside(mouseX, mouseY)) return tr("range_end");
        List<Cell> cells = rangePreview(mouseX, mouseY);
        if (cells.isEmpty()) return tr("range_invalid");
        int add = emptyCells(cells);
        int capacity = PlanModel.MAX_BLOCKS - PLAN.size();
        return add > capacity
                ? tr("range_limit", add, capacity)
                : tr("range_preview", cells.size(), add);
    }

    /**
     * Left empty because `render` fills the whole screen itself.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {}

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        lastMouseX = mouseX; lastMouseY = mouseY; hoveredTooltip = ItemStack.EMPTY;
        // Recounts only when the plan revision changed since the last count.
        updateMaterials();
        graphics.fill(0, 0, width, height, 0xff101720); graphics.fill(left, top, right, bottom, 0xff1b2633);
        graphics.fill(panelX, 0, width, height, 0xff222f3d);
        smallText(graphics, title, left, 10, right - left, 0xf0f5fa);
        // Hint line: origin picking, then a range in progress, then single mode, then the prompt
        // to start a range.
        smallText(graphics, pickingOrigin ? tr("origin_pick")
                : rangeStart != null ? tr("range_end")
                : placementMode == PlacementShape.Mode.SINGLE
                ? tr("hint_open")
                : tr("range_start", modeName(placementMode), workPlane.name()), left, 27, right - left, 0x9badc1);
        renderScene(graphics, mouseX, mouseY);
        renderMaterials(graphics, mouseX, mouseY);
        renderPalette(graphics, mouseX, mouseY);
        smallText(graphics, previewStatus(mouseX, mouseY), left, height - 53, right - left, 0xe1c584);
        smallText(graphics, tr("help_mouse"), left, height - 39, right - left, 0xacbed0);
        smallText(graphics, tr("help_keys"), left, height - 27, right - left, 0xacbed0);
        smallText(graphics, tr("help_count"), left, height - 15, right - left, 0x7f93a9);
        // Widgets are drawn after the custom content so buttons sit on top, and the item tooltip
        // comes last so it covers everything.
        super.render(graphics, mouseX, mouseY, delta);
        if (!hoveredTooltip.isEmpty()) graphics.renderTooltip(font, hoveredTooltip, mouseX, mouseY);
    }

    private void renderScene(GuiGraphics graphics, int mouseX, int mouseY) {
        // Skips the scene when the window is too short to leave it any height.
        if (bottom <= top) return;
        graphics.enableScissor(left, top, right, bottom);
        graphics.drawManaged(() -> {
            // 65 lines each way on the y = 0 plane from -32 to 32, with the two lines through 0 in
            // a lighter colour.
            for (int i = -32; i <= 32; i++) {
                line(graphics, camera.project(i, 0, -32), camera.project(i, 0, 32), i == 0 ? 0xff4e778d : 0xff2d3d4e);
            line(graphics, camera.project(-32, 0, i), camera.project(32, 0, i), i == 0 ? 0xff4e778d : 0xff2d3d4e);
        }}); graphics.flush();
        RenderSystem.clear(GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        RenderSystem.enableDepthTest(); Lighting.setupFor3DItems();
        // All block and outline drawing below is in world cell units mapped to the scene by the
        // camera transform.
        PoseStack pose = graphics.pose(); pose.pushPose(); pose.mulPose(PlannerSceneTransform.of(camera));
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        List<Map.Entry<Cell, PlannedBlock>> drawnBlocks = new ArrayList<>(PLAN.cells().entrySet());
        // Blocks are drawn in order of the projected depth of each cell's centre.
        drawnBlocks.sort(Comparator.comparingDouble(entry -> camera.project(
                        entry.getKey().x() + 0.5,
                        entry.getKey().y() + 0.5,
                        entry.getKey().z() + 0.5)
                .depth()));
        for (Map.Entry<Cell, PlannedBlock> entry : drawnBlocks) {
            Cell cell = entry.getKey();
            String blockId = BuiltInRegistries.BLOCK.getKey(entry.getValue().state().getBlock()).toString();
            if (failedModels.contains(blockId)) continue;
            pose.pushPose(); pose.translate(cell.x(), cell.y(), cell.z());
            // A throwing model is recorded by id, so it is reported and logged once and then
            // skipped on every later frame; `popPose` runs either way to keep the stack balanced.
            try { minecraft.getBlockRenderer().renderSingleBlock(entry.getValue().state(), pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY); }
            catch (RuntimeException e) { failedModels.add(blockId); status = tr("model_error", blockId); LogUtils.getLogger().warn("Block Planner could not preview {}", blockId, e); }
            finally { pose.popPose(); }
        }
        // Flushes block geometry before the outline buffer is requested.
        buffers.endBatch();
        VertexConsumer lines = buffers.getBuffer(PlannerRenderTypes.OUTLINE);
        for (Map.Entry<Cell, PlannedBlock> entry : PLAN.cells().entrySet())
            if (failedModels.contains(BuiltInRegistries.BLOCK.getKey(entry.getValue().state().getBlock()).toString())) box(pose, lines, entry.getKey(), 0xffe6a85b);
        // The plan origin is always outlined in purple.
        box(pose, lines, PLAN.origin(), 0xffc49aff);
        if (pickingOrigin) {
            if (inside(mouseX, mouseY)) {
                OrbitCamera.Hit hit = camera.pick(mouseX, mouseY, PLAN.cells().keySet());
                // Origin picking marks the hit cell itself, not its neighbour, matching what a
                // click would set.
                Cell origin = hit == null ? camera.floor(mouseX, mouseY) : hit.cell();
                if (origin != null && origin.inBounds()) box(pose, lines, origin, 0xffffd078);
            }
        } else if (rangeStart != null) {
            if (inside(mouseX, mouseY)) {
                List<Cell> preview = rangePreview(mouseX, mouseY);
                int capacity = PlanModel.MAX_BLOCKS - PLAN.size();
                // The whole preview turns red when its empty cells exceed the remaining capacity,
                // otherwise green; occupied cells get no box.
                int color = emptyCells(preview) > capacity ? 0xffff7474 : 0xff6de1b8;
                for (Cell cell : preview) if (!PLAN.cells().containsKey(cell)) box(pose, lines, cell, color);
            }
            box(pose, lines, rangeStart, 0xffffd078);
        } else if (inside(mouseX, mouseY)) {
            OrbitCamera.Hit hit = camera.pick(mouseX, mouseY, PLAN.cells().keySet());
            Cell target = hit == null ? camera.floor(mouseX, mouseY) : hit.adjacent();
            // Grey marks the hovered existing block; green marks the empty cell a click would
            // fill.
            if (hit != null) box(pose, lines, hit.cell(), 0xff91a4b8);
            if (target != null && target.inBounds() && !PLAN.cells().containsKey(target)) box(pose, lines, target, 0xff6de1b8);
        }
        // Ends the outline batch and restores the pose before clearing depth again so later GUI
        // drawing is not hidden by scene depth.
        buffers.endBatch(PlannerRenderTypes.OUTLINE); pose.popPose(); graphics.flush();
        RenderSystem.clear(GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        RenderSystem.enableDepthTest(); Lighting.setupFor3DItems(); graphics.disableScissor();
        renderCompass(graphics);
    }

    /**
     * Draws a north arrow in the scene's top right corner, only when the scene is at least 100 by
     * 70 px. The arrow follows the projected direction from the world origin towards -Z,
     * normalised to a 15 px shaft with two 5 px back, 3 px sideways head strokes.
     */
    private void renderCompass(GuiGraphics graphics) {
        if (right - left < 100 || bottom - top < 70) return;
        OrbitCamera.Point origin = camera.project(0, 0, 0);
        OrbitCamera.Point northTip = camera.project(0, 0, -1);
        double dx = northTip.x() - origin.x(), dy = northTip.y() - origin.y();
        double length = Math.hypot(dx, dy); dx /= length; dy /= length;
        double cx = right - 30, cy = top + 30, r = 15;
        OrbitCamera.Point a = new OrbitCamera.Point(cx, cy, 0), b = new OrbitCamera.Point(cx + dx * r, cy + dy * r, 0);
        line(graphics, a, b, 0xffc49aff);
        line(graphics, b, new OrbitCamera.Point(b.x() - dx * 5 + dy * 3, b.y() - dy * 5 - dx * 3, 0), 0xffc49aff);
        line(graphics, b, new OrbitCamera.Point(b.x() - dx * 5 - dy * 3, b.y() - dy * 5 + dx * 3, 0), 0xffc49aff);
        graphics.drawString(font, "N (-Z)", right - 49, top + 50, 0xc49aff);
    }

    /**
     * The box is enlarged by 0.001 on every side so its lines sit just outside the block faces.
     * ARGB is split into float channels, with `>>>` keeping alpha positive when its top bit is
     * set.
     */
    private void box(PoseStack pose, VertexConsumer lines, Cell cell, int color) {
        double e = .001;
        LevelRenderer.renderLineBox(pose, lines, cell.x() - e, cell.y() - e, cell.z() - e, cell.x() + 1 + e, cell.y() + 1 + e, cell.z() + 1 + e,
                (color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f, (color >>> 24) / 255f);
    }

    // Clips the segment to the scene rectangle, then plots it pixel by pixel.
    private void line(GuiGraphics graphics, OrbitCamera.Point a, OrbitCamera.Point b, int color) {
        // The segment is a + t(b - a) for t in [0, 1]; `start` and `end` shrink to the part inside
        // the scene.
        double dx = b.x() - a.x(), dy = b.y() - a.y(), start = 0, end = 1;
        // One (p, q) pair per edge: left, right, top, bottom.
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {a.x() - left, right - a.x(), a.y() - top, bottom - a.y()};
        for (int i = 0; i < 4; i++) {
            // A segment parallel to an edge is dropped entirely if it lies outside that edge.
            if (Math.abs(p[i]) < 1e-9) { if (q[i] < 0) return; }
            else if (p[i] < 0) start = Math.max(start, q[i] / p[i]);
            else end = Math.min(end, q[i] / p[i]);
            // An empty interval means the segment misses the rectangle.
            if (start > end) return;
        }
        // One step per pixel along the longer axis of the visible part. From (0, 0) to (10, 4),
        // fully inside, this gives 10 steps and 11 plotted pixels.
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) * (end - start));
        for (int i = 0; i <= steps; i++) {
            // A zero-length visible part plots a single pixel at `start`.
            double t = steps == 0 ? start : start + (end - start) * i / steps;
            int x = (int) Math.round(a.x() + dx * t), y = (int) Math.round(a.y() + dy * t);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    private void renderMaterials(GuiGraphics graphics, int mouseX, int mouseY) {
        smallText(graphics, tr("materials", PLAN.size()), panelX + 7, 10, 153, 0xf0f5fa);
        // Clamps scroll so the last page is full; with 10 materials and 6 rows it stays within 0
        // to 4, and fewer materials than rows pin it to 0.
        int rows = materialRows(); materialScroll = Math.max(0, Math.min(materialScroll, materials.size() - rows));
        for (int row = 0; row < rows && materialScroll + row < materials.size(); row++) {
            Material material = materials.get(materialScroll + row);
            // Rows are 28 px apart starting at y = 53, the same geometry `mouseClicked` uses to
            // map clicks to rows.
            int y = 53 + row * 28; boolean hover = mouseX >= panelX + 5 && mouseX < width - 6 && mouseY >= y && mouseY < y + 27;
            graphics.fill(panelX + 5, y, width - 6, y + 26, hover ? 0xff394f63 : 0xff293949);
            graphics.renderItem(material.block.item(), panelX + 8, y + 5);
            graphics.drawString(font, font.plainSubstrByWidth(material.block.item().getHoverName().getString(), 126), panelX + 29, y + 3, 0xe6eef6);
            graphics.drawString(font, tr("quantity", material.count, stackText(material)), panelX + 29, y + 14, 0x70d6b2);
            if (hover) hoveredTooltip = material.block.item();
        }
        graphics.drawString(font, tr("types", materials.size()), panelX + 7, height - 116, 0xacbed0);
        graphics.renderItem(selected.item(), panelX + 7, height - 101);
        graphics.drawString(font, font.plainSubstrByWidth(selected.item().getHoverName().getString(), 132), panelX + 27, height - 96, 0x70d6b2);
        graphics.drawString(font, tr("limit", PlanModel.MAX_BLOCKS), panelX + 7, height - 18, 0x7f93a9);
    }

    /**
     * Splits a count into full stacks plus a remainder; 130 of a 64-stack item gives "2s + 2".
     */
    private String stackText(Material material) {
        int max = material.block.item().getMaxStackSize();
        return material.count / max + "s + " + material.count % max;
    }

    /**
     * Always at least one row, even in a very short window.
     */
    private int materialRows() { return Math.max(1, (height - 173) / 28); }
    /**
     * Palette slots are 20 px wide plus a 2 px gap.
     */
    private int paletteColumns() { return Math.max(1, (right - left) / 22); }

    private void smallText(GuiGraphics graphics, Component text, int x, int y, int maximumWidth, int color) {
        // Shrinks text to fit `maximumWidth` but never enlarges it; the floor of 1 avoids dividing
        // by zero for empty text.
        float scale = Math.min(1f, (float) maximumWidth / Math.max(1, font.width(text)));
        graphics.pose().pushPose(); graphics.pose().translate(x, y, 0); graphics.pose().scale(scale, scale, 1);
        graphics.drawString(font, text, 0, 0, color); graphics.pose().popPose();
    }

    private void renderPalette(GuiGraphics graphics, int mouseX, int mouseY) {
        // Same clamping as the material list, by palette columns.
        paletteScroll = Math.max(0, Math.min(paletteScroll, PALETTE.size() - paletteColumns()));
        for (int i = 0; i < paletteColumns() && i + paletteScroll < PALETTE.size(); i++) {
            PlannedBlock block = PALETTE.get(i + paletteScroll); int x = left + i * 22, y = height - 105;
            graphics.fill(x, y, x + 20, y + 20, ItemStack.isSameItemSameComponents(block.item(), selected.item()) ? 0xff397c70 : 0xff2b3c4d);
            graphics.renderItem(block.item(), x + 2, y + 2);
            if (mouseX >= x && mouseX < x + 20 && mouseY >= y && mouseY < y + 20) hoveredTooltip = block.item();
        }
    }

    /**
     * Groups cells by item and components with a linear search, then sorts by display name.
     * Resetting `idleTicks` lets `tick` autosave 40 ticks after this recount.
     */
    private void updateMaterials() {
        if (countedRevision == PLAN.revision()) return;
        materials.clear();
        for (PlannedBlock block : PLAN.cells().values()) {
            Material material = materials.stream().filter(existing -> ItemStack.isSameItemSameComponents(existing.block.item(), block.item())).findFirst().orElse(null);
            if (material == null) { material = new Material(block); materials.add(material); } material.count++;
        }
        materials.sort(Comparator.comparing(material -> material.block.item().getHoverName().getString()));
        countedRevision = PLAN.revision(); idleTicks = 0;
    }

    /**
     * Right-click cancels origin picking or a range before anything else, so it cannot remove a
     * block at the same time.
     */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 1 && pickingOrigin) { pickingOrigin = false; updateToolButtons(); status = tr("range_canceled"); return true; }
        if (button == 1 && rangeStart != null) { cancelRange(true); return true; }
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0 && mouseX >= panelX + 5 && mouseX < width - 6 && mouseY >= 53 && mouseY < 53 + materialRows() * 28) {
            // Row from the y offset in 28 px steps; clicks below the last material are consumed
            // but select nothing.
            int index = materialScroll + (int) (mouseY - 53) / 28; if (index < materials.size()) { selected = materials.get(index).block; addPalette(selected); } return true;
        }
        if (button == 0 && mouseX >= left && mouseX < right && mouseY >= height - 105 && mouseY < height - 85) {
            // Slot from the x offset in 22 px steps; clicks in the gap after the last block are
            // consumed but ignored.
            int index = paletteScroll + (int)(mouseX - left) / 22; if (index < PALETTE.size()) selected = PALETTE.get(index); return true;
        }
        // Middle button, or left button with Alt, starts a camera drag instead of editing.
        if (!inside(mouseX, mouseY)) return false; if (button == 2 || (button == 0 && hasAltDown())) { dragButton = button; return true; }
        OrbitCamera.Hit hit = camera.pick(mouseX, mouseY, PLAN.cells().keySet());
        if (button == 0) {
            if (pickingOrigin) {
                Cell origin = hit == null ? camera.floor(mouseX, mouseY) : hit.cell();
                if (origin != null && origin.inBounds()) {
                    PLAN.setOrigin(origin); pickingOrigin = false; updateToolButtons();
                    status = tr("origin_set", origin.x(), origin.y(), origin.z());
                } else status = tr("cannot_place");
            } else if (placementMode == PlacementShape.Mode.SINGLE) {
                Cell target = placementTarget(mouseX, mouseY);
                // Status reports failure both for no valid target and when `PLAN.place` rejects
                // the cell.
                status = target != null && PLAN.place(target, selected)
                        ? tr("placed", target.x(), target.y(), target.z())
                        : tr("cannot_place");
            } else if (rangeStart == null) {
                // The first click of a range only records its start cell.
                rangeStart = placementTarget(mouseX, mouseY);
                status = rangeStart == null ? tr("cannot_place") : tr("range_end");
            } else {
                List<Cell> cells = rangePreview(mouseX, mouseY);
                if (cells.isEmpty()) { status = tr("range_invalid"); return true; }
                // On success the range ends; on failure it stays active so a smaller range can be
                // chosen.
                PlanModel.PlacementResult result = PLAN.placeAll(cells, selected);
                if (result.failure() == PlanModel.PlacementFailure.NONE) {
                    cancelRange(false);
                    status = tr("range_placed", result.placed(), result.skipped());
                } else status = tr("range_limit", emptyCells(cells), PlanModel.MAX_BLOCKS - PLAN.size());
            }
        } else if (button == 1) { if (hit != null) PLAN.remove(hit.cell()); } else return false;
        return true;
    }

    /**
     * Only the button that started the drag moves the camera. Shift pans by the mouse delta;
     * otherwise yaw turns 0.7 per pixel, wrapped by `%` (which keeps the sign), and pitch 0.5 per
     * pixel, clamped to 10..85.
     */
    @Override public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (dragButton == button) {
            if (hasShiftDown()) { camera.panX += deltaX; camera.panY += deltaY; }
            else { camera.yaw = (camera.yaw + deltaX * .7) % 360; camera.pitch = Math.max(10, Math.min(85, camera.pitch + deltaY * .5)); }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (dragButton == button) { dragButton = -1; return true; } return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Over the right panel the wheel scrolls materials, over the palette strip it scrolls the
     * palette, and in the scene it zooms by a factor of 1.12 per notch within 2..100, so 20
     * becomes 22.4 after one notch up.
     */
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (mouseX >= panelX) { materialScroll -= (int)Math.signum(deltaY); return true; }
        if (mouseY >= height - 105 && mouseY < height - 85) { paletteScroll -= (int)Math.signum(deltaY); return true; }
        if (inside(mouseX, mouseY)) { camera.scale = Math.max(2, Math.min(100, camera.scale * Math.pow(1.12, deltaY))); return true; }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    /**
     * Escape first cancels origin picking, then a range, before falling back to the default close.
     * Ctrl+Z undoes, Ctrl+Shift+Z and Ctrl+Y redo.
     */
    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE && pickingOrigin) { pickingOrigin = false; updateToolButtons(); status = tr("range_canceled"); return true; }
        if (key == GLFW.GLFW_KEY_ESCAPE && rangeStart != null) { cancelRange(true); return true; }
        if (hasControlDown() && key == GLFW.GLFW_KEY_Z) { editHistory(hasShiftDown()); return true; }
        if (hasControlDown() && key == GLFW.GLFW_KEY_Y) { editHistory(true); return true; }
        if (hasControlDown() && key == GLFW.GLFW_KEY_S) { save(true); return true; }
        if (hasControlDown() && key == GLFW.GLFW_KEY_C) { copyMaterials(); return true; }
        if (key == GLFW.GLFW_KEY_R) { selected = selected.rotate(); status = tr("rotated"); return true; }
        if (key == GLFW.GLFW_KEY_F) { camera.fit(PLAN.cells().keySet(), right - left, bottom - top); return true; }
        // Q copies the block under the last known cursor position into the selection and the
        // palette.
        if (key == GLFW.GLFW_KEY_Q && inside(lastMouseX, lastMouseY)) {
            OrbitCamera.Hit hit = camera.pick(lastMouseX, lastMouseY, PLAN.cells().keySet());
            if (hit != null) { selected = PLAN.cells().get(hit.cell()); addPalette(selected); } return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    /**
     * Half-open bounds, so `right` and `bottom` themselves fall outside the scene.
     */
    private boolean inside(double mouseX, double mouseY) { return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom; }

    /**
     * Recounts first so the clipboard matches the plan, then writes one line per material as name,
     * registry id, count and stack split.
     */
    private void copyMaterials() {
        updateMaterials(); StringBuilder text = new StringBuilder(tr("materials", PLAN.size()).getString()).append('\n');
        for (Material material : materials) {
            text.append(material.block.item().getHoverName().getString()).append(" [")
                    .append(BuiltInRegistries.ITEM.getKey(material.block.item().getItem())).append("]: ")
                    .append(material.count).append(" (").append(stackText(material)).append(")\n");
        }
        minecraft.keyboardHandler.setClipboard(text.toString()); status = tr("copied");
    }

    /**
     * With `announce` true the plan is written even if unchanged; autosave calls skip when the
     * saved revision is current.
     */
    private void save(boolean announce) {
        if (!saveAllowed) { status = tr("load_error"); return; }
        if (!announce && savedRevision == PLAN.revision()) return;
        try { PlanStore.save(PLAN); savedRevision = PLAN.revision(); status = tr("saved"); }
        catch (Exception e) { status = tr("save_error"); LogUtils.getLogger().error("Block Planner save failed", e); }
    }

    /**
     * `idleTicks` reaches 40 only once after each recount, so autosave runs once per change, not
     * every 40 ticks.
     */
    @Override public void tick() { updateMaterials(); if (++idleTicks == 40) save(false); }
    /**
     * Runs whenever the screen is replaced, including through `onClose`, so leaving saves pending
     * edits.
     */
    @Override public void removed() { save(false); }
    @Override public void onClose() { cancelRange(false); minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Running tally for one distinct item; `count` is incremented once per planned cell.
     */
    private static final class Material {
        final PlannedBlock block; int count; Material(PlannedBlock block) { this.block = block; }
    }
}
