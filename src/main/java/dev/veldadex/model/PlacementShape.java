/*
 * Turns a pointer ray and an anchor cell into the cells a placement covers. endpoint intersects
 * the ray with the mid-plane of the anchor's layer along the chosen Plane and floors the hit to a
 * cell; cells then expands anchor and endpoint into one cell, an axis-aligned line, or the full
 * box between them. Plane.align, used by both, copies the fixed coordinate from the anchor so
 * results stay in the anchor's layer.
 */
package dev.veldadex.model;

import java.util.ArrayList;
import java.util.List;

public final class PlacementShape {
  private PlacementShape() {
  }

  public static Cell endpoint(OrbitCamera.Ray ray, Cell anchor, Plane plane) {
    double origin = plane == Plane.XZ
      ? ray.origin().y()
      : plane == Plane.XY
        ? ray.origin().z()
        : ray.origin().x();
    double direction = plane == Plane.XZ
      ? ray.direction().y()
      : plane == Plane.XY
        ? ray.direction().z()
        : ray.direction().x();
    double value = plane == Plane.XZ
      ? anchor.y()
      : plane == Plane.XY
        ? anchor.z()
        : anchor.x();

    if (Math.abs(direction) < 1.0e-6) {
      return null;
    }

    // Aims at the middle of the anchor's layer, so the floored hit falls inside it: anchor y 3
    // targets y 3.5.
    double distance = (value + 0.5 - origin) / direction;

    if (!Double.isFinite(distance) || distance < 0) {
      return null;
    }

    OrbitCamera.Vec point = ray.origin().add(ray.direction().mul(distance));

    if (!Double.isFinite(point.x()) || !Double.isFinite(point.y()) || !Double.isFinite(point.z())) {
      return null;
    }

    // Forces the plane's fixed coordinate back to the anchor's, so rounding at 3.5 can't move the
    // endpoint to a neighbouring layer.
    Cell endpoint = plane.align(
      anchor,
      new Cell((int) Math.floor(point.x()), (int) Math.floor(point.y()), (int) Math.floor(point.z()))
    );

    return endpoint.inBounds() ? endpoint : null;
  }

  public static List<Cell> cells(Mode mode, Plane plane, Cell anchor, Cell endpoint) {
    if (anchor == null || endpoint == null || !anchor.inBounds() || !endpoint.inBounds()) {
      return List.of();
    }

    // SINGLE returns the endpoint as given, without aligning it to the plane.
    if (mode == Mode.SINGLE) {
      return List.of(endpoint);
    }

    Cell end = plane.align(anchor, endpoint);

    // Keeps only the longest axis, with ties going to x, then y: anchor (0,0,0) and end (3,0,-3)
    // give the line from x 0 to 3 at y 0, z 0.
    if (mode == Mode.LINE) {
      int dx = Math.abs(end.x() - anchor.x());
      int dy = Math.abs(end.y() - anchor.y());
      int dz = Math.abs(end.z() - anchor.z());

      if (dx >= dy && dx >= dz) {
        end = new Cell(end.x(), anchor.y(), anchor.z());
      } else if (dy >= dz) {
        end = new Cell(anchor.x(), end.y(), anchor.z());
      } else {
        end = new Cell(anchor.x(), anchor.y(), end.z());
      }
    }

    // Both corners are inclusive; in PLANE mode align has already flattened one axis, so the box
    // is a rectangle one cell thick.
    List<Cell> cells = new ArrayList<>();

    for (int x = Math.min(anchor.x(), end.x()); x <= Math.max(anchor.x(), end.x()); x++) {
      for (int y = Math.min(anchor.y(), end.y()); y <= Math.max(anchor.y(), end.y()); y++) {
        for (int z = Math.min(anchor.z(), end.z()); z <= Math.max(anchor.z(), end.z()); z++) {
          cells.add(new Cell(x, y, z));
        }
      }
    }

    return List.copyOf(cells);
  }

  public enum Mode {
    SINGLE,
    LINE,
    PLANE
  }

  public enum Plane {
    XZ,
    XY,
    YZ;

    /**
     * Cycles XZ, XY, YZ and back to XZ.
     */
    public Plane next() {
      Plane[] values = values();
      return values[(ordinal() + 1) % values.length];
    }

    public Cell align(Cell anchor, Cell endpoint) {
      return switch (this) {
        case XZ -> new Cell(endpoint.x(), anchor.y(), endpoint.z());
        case XY -> new Cell(endpoint.x(), endpoint.y(), anchor.z());
        case YZ -> new Cell(anchor.x(), endpoint.y(), endpoint.z());
      };
    }
  }
}
