/*
 * Parallel-projection orbit camera: yaw and pitch give an orthonormal right/up/forward basis,
 * project maps world points through it to screen pixels, and ray inverts that mapping to a world
 * ray for a screen point. pick and floor use that ray to find the nearest cell hit by the ray or
 * the ground cell under the pointer. fit rewrites target and scale so a set of cells fills the
 * viewport. All view state is held in public mutable fields that every method reads on each call,
 * so changing yaw or pitch takes effect on the next call.
 */
package dev.veldadex.model;

import java.util.Collection;

public final class OrbitCamera {
  public double yaw = -45;
  public double pitch = 30;
  public double scale = 24;
  public double centerX;
  public double centerY;
  public double panX;
  public double panY;
  /**
   * Point that maps to the screen centre plus pan; the default sits one unit above the floor.
   */
  public Vec target = new Vec(0, 1, 0);

  public record Vec(double x, double y, double z) {
    public Vec add(Vec o) {
      return new Vec(x + o.x, y + o.y, z + o.z);
    }

    public Vec mul(double v) {
      return new Vec(x * v, y * v, z * v);
    }

    public double dot(Vec o) {
      return x * o.x + y * o.y + z * o.z;
    }
  }

  public record Ray(Vec origin, Vec direction) {
  }

  public record Point(double x, double y, double depth) {
  }

  public record Hit(Cell cell, Cell adjacent, double distance) {
  }

  /**
   * Horizontal axis for screen x; it has no y component, so pitch never tilts it.
   */
  private Vec right() {
    double r = Math.toRadians(yaw);
    return new Vec(Math.cos(r), 0, Math.sin(r));
  }

  /**
   * Screen-up axis; this basis is orthogonal to right and forward for any yaw and pitch, which
   * lets project and ray invert each other with plain dot products.
   */
  private Vec up() {
    double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
    return new Vec(Math.sin(p) * Math.sin(y), Math.cos(p), -Math.sin(p) * Math.cos(y));
  }

  /**
   * Points from the scene toward the viewer: at pitch 30 its y is sin 30 = 0.5, so it rises, and a
   * larger projected depth means a point nearer the camera.
   */
  private Vec forward() {
    double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
    return new Vec(-Math.cos(p) * Math.sin(y), Math.sin(p), Math.cos(p) * Math.cos(y));
  }

  /**
   * Screen y subtracts because pixel y grows downward; the target itself maps to (centerX + panX,
   * centerY + panY) with depth 0.
   */
  public Point project(double x, double y, double z) {
    Vec r = new Vec(x - target.x, y - target.y, z - target.z);
    return new Point(
      centerX + panX + scale * r.dot(right()),
      centerY + panY - scale * r.dot(up()),
      r.dot(forward())
    );
  }

  /**
   * Undoes project's pixel mapping in the view plane, then backs 512 units toward the viewer, so
   * every ray shares the direction -forward and starts in front of the cells.
   */
  public Ray ray(double sx, double sy) {
    Vec origin = target
      .add(right().mul((sx - centerX - panX) / scale))
      .add(up().mul(-(sy - centerY - panY) / scale))
      .add(forward().mul(512));
    return new Ray(origin, forward().mul(-1));
  }

  /**
   * Returns null for no hit or an empty collection; on equal distances the cell seen first wins,
   * because the comparison is strict.
   */
  public Hit pick(double sx, double sy, Collection<Cell> cells) {
    Ray ray = ray(sx, sy);
    Hit best = null;
    for (Cell cell : cells) {
      Hit hit = intersect(ray, cell);
      if (hit != null && (best == null || hit.distance < best.distance)) {
        best = hit;
      }
    }
    return best;
  }

  public Cell floor(double sx, double sy) {
    Ray ray = ray(sx, sy);

    // A ray with no vertical component never meets the y = 0 plane.
    if (Math.abs(ray.direction.y) < 1.0e-9) {
      return null;
    }

    // Parameter where the ray reaches y = 0: for example origin y 256 and direction y -0.5 give
    // 512.
    double distance = -ray.origin.y / ray.direction.y;

    // A negative parameter means the floor lies behind the ray's start.
    if (distance < 0) {
      return null;
    }

    Vec hit = ray.origin.add(ray.direction.mul(distance));
    Cell cell = new Cell(
      (int) Math.floor(hit.x),
      0,
      (int) Math.floor(hit.z)
    );

    return cell.inBounds() ? cell : null;
  }

  // Slab test against the unit cube of the cell; the entry axis decides which neighbour is adjacent.
  public static Hit intersect(Ray ray, Cell cell) {
    double[] o = {ray.origin.x, ray.origin.y, ray.origin.z};
    double[] d = {ray.direction.x, ray.direction.y, ray.direction.z};
    int[] c = {cell.x(), cell.y(), cell.z()};
    double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
    int axis = -1, sign = 0;

    for (int i = 0; i < 3; i++) {
      // Parallel to this slab: the ray misses unless its origin already lies between the two
      // faces.
      if (Math.abs(d[i]) < 1.0e-9) {
        if (o[i] < c[i] || o[i] > c[i] + 1) {
          return null;
        }
        continue;
      }

      // Ray parameters at which it crosses the near and far faces on axis i; dividing by a
      // negative direction swaps them, which min and max undo.
      double t1 = (c[i] - o[i]) / d[i], t2 = (c[i] + 1 - o[i]) / d[i];
      double lo = Math.min(t1, t2);

      // The slab entered last is the face actually crossed; sign points back against the ray, so
      // moving in +x through face x = c makes the adjacent cell x - 1.
      if (lo > enter) {
        enter = lo;
        axis = i;
        sign = d[i] > 0 ? -1 : 1;
      }

      exit = Math.min(exit, Math.max(t1, t2));

      if (enter > exit) {
        return null;
      }
    }

    // axis stays -1 when every direction component is near zero; a negative enter means the ray
    // starts inside or beyond the cube, and such a hit is dropped.
    if (exit < 0 || enter < 0 || axis < 0) {
      return null;
    }

    return new Hit(cell, cell.offset(axis == 0 ? sign : 0, axis == 1 ? sign : 0, axis == 2 ? sign : 0), enter);
  }

  public void fit(Collection<Cell> cells, int width, int height) {
    // Pan is reset so the new target lands exactly at the screen centre.
    panX = panY = 0;

    if (cells.isEmpty()) {
      target = new Vec(0, 1, 0);
      scale = 24;
      return;
    }

    // Minima start at the top of the volume and maxima at the bottom, so in-bounds cells replace
    // them; maxima add 1 to cover each cell's far faces.
    double minX = 32, minY = 64, minZ = 32;
    double maxX = -32;
    double maxY = 0;
    double maxZ = -32;

    for (Cell c : cells) {
      minX = Math.min(minX, c.x());
      minY = Math.min(minY, c.y());
      minZ = Math.min(minZ, c.z());
      maxX = Math.max(maxX, c.x() + 1);
      maxY = Math.max(maxY, c.y() + 1);
      maxZ = Math.max(maxZ, c.z() + 1);
    }

    target = new Vec((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    double spanX = 0, spanY = 0;

    // Projects the eight corners of the bounding box to find its on-screen width and height in
    // world units for the current yaw and pitch.
    for (double x : new double[]{minX, maxX}) {
      for (double y : new double[]{minY, maxY}) {
        for (double z : new double[]{minZ, maxZ}) {
          Vec r = new Vec(x - target.x, y - target.y, z - target.z);
          spanX = Math.max(spanX, Math.abs(r.dot(right())) * 2);
          spanY = Math.max(spanY, Math.abs(r.dot(up())) * 2);
        }
      }
    }

    // Leaves 40 pixels of margin, treats spans below 2 as 2, and clamps scale to [2, 48]: a single
    // cell in an 800 by 600 view gives 760 / 2 = 380, so 48.
    scale = Math.max(2, Math.min(48, Math.min((width - 40) / Math.max(2, spanX), (height - 40) / Math.max(2, spanY))));
  }
}
