/*
 * Drives the planner by screen coordinates to check placing and removing, range fills with the
 * cell limit, origin picking, undo and redo, camera moves, rotation and picking, the materials
 * list, the add-on action and scene drawing. Each test opens the planner from the inventory and
 * asserts either on the printed frame or on PLAN, the planner's live model.
 */
package dev.veldadex.client;

import static dev.veldadex.client.PlannerScreen.PLAN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.model.Cell;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class PlannerEditingTest extends GameTest {
    private static final Cell ZERO = new Cell(0, 0, 0);

    @Test void placeOnTheFloorAndBesideAFaceThenRemove() {
        open("minecraft:stone");
        // With the fitted camera, 233 188 hits the floor cell 0 0 0 and 233 167 the top face of
        // that block, so the second block lands at 0 1 0.
        assertTrue(run("click 233 188").contains("Placed at 0 0 0"));
        assertTrue(run("click 233 167").contains("Placed at 0 1 0"));
        // A right click (button 1) on the upper block removes it.
        run("click 233 147 1");
        assertEquals(Set.of(ZERO), PLAN.cells().keySet());
    }

    @Test void rangesOnEachWorkPlaneWithPreviewLimitAndCancel() {
        open("minecraft:stone");
        // The button at 120 54 starts a range; the first scene click sets one corner, and the
        // frame asks for the other.
        run("click 120 54");
        assertTrue(run("click 233 188").contains("Click the last cell"));
        // Hovering the far corner previews the range before it is placed: 4 cells, all of them
        // new.
        assertTrue(run("mouse 284 203").contains("4 cells, 4 of them new"));
        assertTrue(run("click 284 203").contains("Placed 4 blocks, 0 already there"));
        // The toolbar buttons at 200 54 and 300 54 change the plane the next ranges are drawn on,
        // giving a 9-cell and then a 6-cell range whose cells reach y 2 and z -6.
        run("click 200 54", "click 300 54", "click 182 214");
        assertTrue(run("click 216 179").contains("Placed 9 blocks, 0 already there"));
        run("click 300 54", "click 352 180");
        assertTrue(run("click 386 132").contains("Placed 6 blocks, 0 already there"));
        assertTrue(PLAN.cells().keySet().containsAll(List.of(new Cell(3, 0, 0), new Cell(2, 2, 3), new Cell(3, 1, -6))));
        // Right click or Escape after a range's first corner cancels it.
        assertTrue(run("click 233 140", "click 233 140 1").contains("Canceled"));
        assertTrue(run("click 233 140", "key ESCAPE").contains("Canceled"));
        List<Cell> fill = new ArrayList<>();
        // 4 + 9 + 6 = 19 cells are placed, so 4077 more in a 64-wide sheet at y 10 bring the plan
        // to exactly 4096, where the next range stops.
        for (int i = 0; i < 4096 - 19; i++) fill.add(new Cell(i % 64 - 32, 10, i / 64 - 32));
        PLAN.placeAll(fill, PLAN.cells().get(ZERO));
        run("click 300 54", "click 300 54", "click 182 214");
        // Both the preview and the click report that none of the 9 new cells fit, and the size
        // stays 4096.
        assertTrue(run("mouse 216 179").contains("9 new blocks, but only 0 fit under the limit"));
        assertTrue(run("click 216 179").contains("9 new blocks, but only 0 fit under the limit"));
        assertEquals(4096, PLAN.size());
    }

    @Test void originPickingAndItsCancel() {
        open("minecraft:stone");
        assertTrue(run("click 400 54").contains("Click the cell that becomes the origin"));
        assertTrue(run("click 250 197").contains("Origin set to 1 0 0"));
        assertEquals(new Cell(1, 0, 0), PLAN.origin());
        // Origin picking is cancelled by a right click, by Escape, or by pressing the origin
        // button again; after that a floor click places normally and the origin stays at 1 0 0.
        assertTrue(run("click 400 54", "click 233 188 1").contains("Canceled"));
        assertTrue(run("click 400 54", "key ESCAPE").contains("Canceled"));
        assertTrue(run("click 400 54", "click 400 54").contains("Canceled"));
        assertTrue(run("click 233 188").contains("Placed at 0 0 0"));
        assertEquals(new Cell(1, 0, 0), PLAN.origin());
    }

    @Test void undoRedoAndClear() {
        open("minecraft:stone");
        // The button at 50 290 undoes the last placement, leaving only 0 0 0.
        run("click 233 188", "click 250 197", "click 50 290");
        assertEquals(Set.of(ZERO), PLAN.cells().keySet());
        run("key Z ctrl");
        assertEquals(0, PLAN.size());
        // Both ctrl shift Z and ctrl Y redo.
        run("key Z ctrl shift");
        assertEquals(1, PLAN.size());
        run("key Y ctrl");
        assertEquals(2, PLAN.size());
        // 170 290 redoes what 50 290 undid, so the size is back at 2.
        run("click 50 290", "click 170 290");
        assertEquals(2, PLAN.size());
        assertTrue(run("click 400 290").contains("Plan cleared"));
        assertEquals(0, PLAN.size());
        // Clearing is a single undoable step: one ctrl Z brings both blocks back.
        run("key Z ctrl");
        assertEquals(2, PLAN.size());
    }

    /** Where the block renderer drew the first and second block's centres in the last frame. */
    private static List<Vector3f> centres() { return List.copyOf(MC.getBlockRenderer().centres); }

    @Test void orbitPanZoomAndFit() {
        open("minecraft:stone");
        run("click 233 188", "click 250 197");
        List<Vector3f> start = centres();
        // Dragging with button 2 orbits, and a left drag with alt held also moves the view.
        run("drag 100 100 120 100 2");
        List<Vector3f> orbited = centres();
        assertNotEquals(start, orbited);
        run("drag 100 100 120 120 0 alt");
        assertNotEquals(orbited, centres());
        List<Vector3f> before = centres();
        // Shift with button 2 pans by the mouse delta: 30 to the right, so the first centre's x
        // grows by exactly 30.
        run("drag 100 100 130 110 2 shift");
        assertEquals(new Vector3f(before.get(0)).add(30, 10, 0).x, centres().get(0).x, 1e-3);
        float span = centres().get(0).distance(centres().get(1));
        run("scroll 233 159 1");
        // One scroll step zooms by 1.12, so the distance between the two centres grows by that
        // factor.
        assertEquals(span * 1.12f, centres().get(0).distance(centres().get(1)), 1e-2);
        // F fits the view so the two blocks' midpoint lands on the scene centre x of 233; after
        // another pan, the button at 280 290 brings the midpoint back to y 159.
        run("key F");
        assertEquals(233, (centres().get(0).x + centres().get(1).x) / 2, 1e-3);
        run("drag 100 100 130 110 2 shift", "click 280 290");
        assertEquals(159, (centres().get(0).y + centres().get(1).y) / 2, 1e-3);
    }

    @Test void rotatePickPaletteAndMaterialRow() {
        open("minecraft:stone");
        run("key ESCAPE");
        open("minecraft:oak_stairs");
        // R turns the stairs to face east before the first placement.
        assertTrue(run("key R", "click 233 188").contains("Placed at 0 0 0"));
        // The button at 500 290 turns the held block another quarter, so the next stairs face
        // south.
        run("click 500 290", "click 250 197");
        assertEquals(Direction.EAST, PLAN.cells().get(ZERO).state().facing());
        assertEquals(Direction.SOUTH, PLAN.cells().get(new Cell(1, 0, 0)).state().facing());
        // The click at 15 260 selects stone, opened earlier in this test, and the next placement
        // at 3 0 0 is stone.
        run("click 15 260", "click 284 214");
        assertEquals("minecraft:stone", block(new Cell(3, 0, 0)));
        // Q over the stairs at 0 0 0 picks that block with its east facing, so the copy at 0 0 3
        // faces east too.
        run("mouse 233 167", "key Q", "click 182 214");
        assertEquals(Direction.EAST, PLAN.cells().get(new Cell(0, 0, 3)).state().facing());
        // The click at 500 88 selects stone again, and the next placement at -3 0 0 is stone.
        run("click 500 88", "click 182 163");
        assertEquals("minecraft:stone", block(new Cell(-3, 0, 0)));
    }

    private static String block(Cell cell) {
        BlockState state = PLAN.cells().get(cell).state();
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    @Test void materialsAreCountedSortedAndCopied() {
        open("minecraft:glass");
        run("click 233 188", "key ESCAPE");
        open("minecraft:stone Alpha");
        run("click 233 188", "key ESCAPE");
        List<Cell> cells = new ArrayList<>();
        // 130 cells in rows of 60 starting at x -30, on y 5 to 7 at z 10, clear of the clicked
        // cells.
        for (int i = 0; i < 130; i++) cells.add(new Cell(i % 60 - 30, 5 + i / 60, 10));
        PLAN.placeAll(cells, PlannedBlock.from(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:stone")))));
        open("minecraft:glass");
        // The button at 560 30 copies the list. 130 reads "2s + 2", two stacks of 64 plus 2, and
        // the named stone gets its own line apart from plain Stone, with lines sorted by display
        // name.
        String frame = run("click 560 30");
        assertTrue(frame.indexOf("Alpha") < frame.indexOf("Glass") && frame.contains("130 (2s + 2)"), frame);
        assertEquals("Materials: 132 blocks\nAlpha [minecraft:stone]: 1 (0s + 1)\nGlass [minecraft:glass]: 1 (0s + 1)\n"
                + "Stone [minecraft:stone]: 130 (2s + 2)\n", MC.keyboardHandler.getClipboard());
        // Ctrl C copies the same text.
        assertTrue(run("key C ctrl").contains("clipboard:\nMaterials: 132 blocks"));
    }

    @Test void anAddonActionGetsOneStackPerCell() {
        // The action is registered before the planner opens, and its callback writes into the
        // host's report.
        run("addon Export");
        open("minecraft:stone");
        run("click 233 188", "click 250 197");
        // Two placed cells give two stone stacks of count 1 each.
        assertTrue(run("click 600 30").contains("addon Export: minecraft:stone x1, minecraft:stone x1\n"));
    }

    @Test void theSceneDrawsBlocksInDepthOrderAndOutlinesABrokenModel() {
        open("minecraft:stone");
        run("click 233 188", "click 284 214", "key ESCAPE");
        open("example:broken_model");
        // The broken model is still placed; the frame reports it outlined instead and still shows
        // the compass label.
        String frame = run("click 182 214");
        assertTrue(frame.contains("Could not draw example:broken_model: outlined instead") && frame.contains("N (-Z)"), frame);
        List<Vector3f> drawn = centres();
        assertEquals(2, drawn.size());
        // Only the two stone blocks reach the block renderer, and they arrive in rising z order.
        assertTrue(drawn.get(0).z < drawn.get(1).z);
        // A box outline is 12 edges of 2 vertices, 24 in all, so 48 or more means at least two
        // outlined boxes.
        assertTrue(MC.renderBuffers().bufferSource().vertices.get(RenderType.lines()).size() >= 2 * 24);
    }
}
