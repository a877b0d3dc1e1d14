/*
 * Tests the planner's model rules: PlanModel's bounds, its 4096-cell cap, all-or-nothing batches
 * and 128-step undo history; PlacementShape's snapping; ProjectionControl's double-press timing;
 * ProjectionGeometry's turning by facing; and OrbitCamera picking, checked against
 * PlannerSceneTransform.
 */
package dev.veldadex.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.client.PlannerSceneTransform;
import dev.veldadex.model.PlacementShape.Mode;
import dev.veldadex.model.PlacementShape.Plane;
import dev.veldadex.model.PlanModel.PlacementFailure;
import dev.veldadex.model.PlanModel.PlacementResult;
import dev.veldadex.model.ProjectionControl.Action;
import dev.veldadex.model.ProjectionGeometry.Facing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ModelRulesTest {
  private static final Cell ZERO = new Cell(0, 0, 0);

  @Test
  void planModelPlacesAllOrNothingUpToTheCap() {
    PlanModel<String> plan = new PlanModel<>();
    assertTrue(plan.place(ZERO, "a"));
    assertFalse(plan.place(ZERO, "b"));
    // x and z run from -32 to 31, as the full layer below shows, and y runs from 0 to 63.
    assertFalse(plan.place(new Cell(32, 0, 0), "b"));
    // ZERO is already filled, so only (1, 0, 0) is placed. Its repeat adds nothing to the second
    // field, which counts filled cells as the 2 below does.
    assertEquals(new PlacementResult(1, 1, PlacementFailure.NONE), plan.placeAll(List.of(ZERO, new Cell(1, 0, 0), new Cell(1, 0, 0)), "b"));
    // One out-of-bounds cell refuses the whole batch, so (2, 0, 0) is not placed either and the
    // size stays 2.
    assertEquals(new PlacementResult(0, 0, PlacementFailure.OUT_OF_BOUNDS), plan.placeAll(List.of(new Cell(2, 0, 0), new Cell(0, -1, 0)), "c"));
    assertEquals(2, plan.size());
    List<Cell> layer = new ArrayList<>();
    for (int x = -32; x < 32; x++) {
      for (int z = -32; z < 32; z++) {
        layer.add(new Cell(x, 0, z));
      }
    }
    // The layer has 64 × 64 = 4096 cells, with ZERO and (1, 0, 0) already filled. That gives 4094
    // placed and 2 reported filled, and the plan now holds 4096, the cap that the next two lines
    // hit.
    assertEquals(new PlacementResult(4094, 2, PlacementFailure.NONE), plan.placeAll(layer, "d"));
    assertEquals(new PlacementResult(0, 0, PlacementFailure.LIMIT), plan.placeAll(List.of(new Cell(0, 1, 0)), "e"));
    assertFalse(plan.place(new Cell(0, 1, 0), "e"));
  }

  @Test
  void undoAndRedoKeepTheNewest128Edits() {
    PlanModel<String> plan = new PlanModel<>();
    for (int x = 0; x < 150; x++) {
      plan.place(new Cell(x % 30, x / 30, 0), "a");
    }
    int undone = 0;
    while (plan.undo()) {
      undone++;
    }
    // 150 distinct cells (30 by 5) were placed, but only the newest 128 edits undo, leaving 22.
    assertEquals(128, undone);
    assertEquals(22, plan.size());
    assertTrue(plan.redo());
    assertEquals(23, plan.size());
    // Clearing is itself an undoable edit and drops the redo step, so undo brings the 23 cells
    // back.
    plan.clear();
    assertFalse(plan.redo());
    assertTrue(plan.undo());
    assertEquals(23, plan.size());
  }

  @Test
  void loadAndOriginRejectInvalidValuesWithoutChange() {
    PlanModel<String> plan = new PlanModel<>();
    plan.place(ZERO, "a");
    assertThrows(IllegalArgumentException.class, () -> plan.load(Map.of(new Cell(0, 64, 0), "b")));
    assertThrows(IllegalArgumentException.class, () -> plan.load(Map.of(), new Cell(-33, 0, 0)));
    assertThrows(IllegalArgumentException.class, () -> plan.setOrigin(new Cell(0, -1, 0)));
    // The failed load and setOrigin calls leave the plan unchanged, and setting the same origin
    // keeps the revision.
    assertEquals(Map.of(ZERO, "a"), plan.cells());
    long revision = plan.revision();
    plan.setOrigin(ZERO);
    assertEquals(revision, plan.revision());
    plan.load(Map.of(new Cell(1, 0, 0), "b"), new Cell(1, 2, 3));
    assertEquals(new Cell(1, 2, 3), plan.origin());
    // Loading also empties the undo history, so the earlier place cannot be undone.
    assertFalse(plan.undo());
  }

  @Test
  void shapesSnapToTheAnchorLayerAndLongestAxis() {
    OrbitCamera.Ray down = new OrbitCamera.Ray(new OrbitCamera.Vec(5.5, 10, -1.5), new OrbitCamera.Vec(0, -1, 0));
    // The downward ray meets layer y = 3 and floors 5.5 and -1.5 to 5 and -2. It never meets the
    // XY plane, or a layer at y = 12 above its start.
    assertEquals(new Cell(5, 3, -2), PlacementShape.endpoint(down, new Cell(0, 3, 0), Plane.XZ));
    assertNull(PlacementShape.endpoint(down, ZERO, Plane.XY));
    assertNull(PlacementShape.endpoint(down, new Cell(0, 12, 0), Plane.XZ));
    // LINE keeps the longer in-plane axis: x on a tie of 2 and 2, and z when XZ ignores the y of
    // 5. PLANE fills the square in x and y, ignoring z.
    assertEquals(List.of(ZERO, new Cell(1, 0, 0), new Cell(2, 0, 0)), PlacementShape.cells(Mode.LINE, Plane.XZ, ZERO, new Cell(2, 0, 2)));
    assertEquals(List.of(ZERO, new Cell(0, 0, 1), new Cell(0, 0, 2)), PlacementShape.cells(Mode.LINE, Plane.XZ, ZERO, new Cell(1, 5, 2)));
    assertEquals(List.of(ZERO, new Cell(0, 1, 0), new Cell(1, 0, 0), new Cell(1, 1, 0)), PlacementShape.cells(Mode.PLANE, Plane.XY, ZERO, new Cell(1, 1, 5)));
  }

  @Test
  void projectionControlStartsStopsAndClearsOnADoublePress() {
    ProjectionControl control = new ProjectionControl();
    assertEquals(Action.EMPTY, control.press(0, false));
    assertEquals(Action.STARTED, control.press(0, true));
    control.placed();
    // A second press 300 ms after stopping clears the projection; 301 ms after (3000 to 3301), it
    // starts again instead.
    assertEquals(Action.STOPPED, control.press(1000, true));
    assertEquals(Action.CLEARED, control.press(1300, true));
    assertFalse(control.projected());
    assertEquals(Action.STARTED, control.press(2000, true));
    control.placed();
    assertEquals(Action.STOPPED, control.press(3000, true));
    assertEquals(Action.STARTED, control.press(3301, true));
    assertTrue(control.projected());
  }

  @Test
  void projectionTurnsWithTheFacingAndExposesOuterFaces() {
    Cell target = new Cell(10, 0, 10);
    Cell offset = new Cell(1, 0, 2);
    // Offset (1, 0, 2) is added to (10, 0, 10) as (1, 2) for NORTH, (-2, 1) for EAST, (-1, -2) for
    // SOUTH and (2, -1) for WEST.
    assertEquals(new Cell(11, 0, 12), ProjectionGeometry.transform(offset, ZERO, target, Facing.NORTH));
    assertEquals(new Cell(8, 0, 11), ProjectionGeometry.transform(offset, ZERO, target, Facing.EAST));
    assertEquals(new Cell(9, 0, 8), ProjectionGeometry.transform(offset, ZERO, target, Facing.SOUTH));
    assertEquals(new Cell(12, 0, 9), ProjectionGeometry.transform(offset, ZERO, target, Facing.WEST));
    assertEquals(
      List.of(new ProjectionGeometry.Ghost(target, 61), new ProjectionGeometry.Ghost(new Cell(11, 0, 10), 62)),
      ProjectionGeometry.project(List.of(ZERO, new Cell(1, 0, 0)), ZERO, target, Facing.NORTH)
    );
  }

  @Test
  void cameraPicksTheFrontCellAndTheFloor() {
    OrbitCamera camera = new OrbitCamera();
    OrbitCamera.Point top = camera.project(0.5, 2, 0.5);
    // The top-face centre of (0, 1, 0) picks that cell over ZERO below it, with the cell above,
    // (0, 2, 0), as adjacent.
    OrbitCamera.Hit hit = camera.pick(top.x(), top.y(), List.of(ZERO, new Cell(0, 1, 0)));
    assertEquals(new Cell(0, 1, 0), hit.cell());
    assertEquals(new Cell(0, 2, 0), hit.adjacent());
    OrbitCamera.Point floor = camera.project(3.5, 0, -2.5);
    // (3.5, 0, -2.5) floors to (3, 0, -3), while x = 40.5 lies outside the floor area and gives
    // null.
    assertEquals(new Cell(3, 0, -3), camera.floor(floor.x(), floor.y()));
    OrbitCamera.Point outside = camera.project(40.5, 0, 0.5);
    assertNull(camera.floor(outside.x(), outside.y()));
  }

  @Test
  void sceneTransformMapsLikeProjectWithDepthAsZ() {
    OrbitCamera camera = new OrbitCamera();
    camera.yaw = 20;
    camera.pitch = 50;
    camera.scale = 10;
    camera.centerX = 100;
    camera.panY = 7;
    OrbitCamera.Point near = camera.project(3, 2, -1);
    OrbitCamera.Point far = camera.project(-3, -2, 1);
    Vector3f nearInGui = PlannerSceneTransform.of(camera).transformPosition(3, 2, -1, new Vector3f());
    Vector3f farInGui = PlannerSceneTransform.of(camera).transformPosition(-3, -2, 1, new Vector3f());
    // The transform gives the same x and y as project within 1e-3, and a larger depth gives a
    // larger z.
    assertEquals(near.x(), nearInGui.x, 1e-3);
    assertEquals(near.y(), nearInGui.y, 1e-3);
    assertEquals(near.depth() > far.depth(), nearInGui.z > farInGui.z);
  }
}
