/*
 * Copies a set of cells from a base point to an anchor, turned in quarter steps about the vertical
 * axis, and marks which faces of each copy are exposed. transform does the per-cell move; project
 * validates the source, collects the moved cells without duplicates, then tests each one's six
 * neighbours against that set to build a bitmask per Ghost.
 */
package dev.veldadex.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ProjectionGeometry {
  /**
   * The row index is the bit position in Ghost.faces: bits 0 and 1 for -x and +x, 2 and 3 for -y
   * and +y, 4 and 5 for -z and +z.
   */
  private static final int[][] NEIGHBORS = {
    {-1, 0, 0},
    {1, 0, 0},
    {0, -1, 0},
    {0, 1, 0},
    {0, 0, -1},
    {0, 0, 1}
  };

  private ProjectionGeometry() {
  }

  public enum Facing {
    NORTH, EAST, SOUTH, WEST
  }

  public record Ghost(Cell position, int faces) {
  }

  /**
   * Height is kept while x and z rotate: with EAST, an offset of (1, 0, 0) from base lands at
   * anchor + (0, 0, 1), and (0, 0, 1) lands at anchor + (-1, 0, 0).
   */
  public static Cell transform(Cell source, Cell base, Cell target, Facing facing) {
    int relativeX = source.x() - base.x();
    int relativeY = source.y() - base.y();
    int relativeZ = source.z() - base.z();

    return switch (facing) {
      case NORTH -> target.offset(relativeX, relativeY, relativeZ);
      case EAST -> target.offset(-relativeZ, relativeY, relativeX);
      case SOUTH -> target.offset(-relativeX, relativeY, -relativeZ);
      case WEST -> target.offset(relativeZ, relativeY, -relativeX);
    };
  }

  public static List<Ghost> project(Collection<Cell> source, Cell base, Cell anchor, Facing facing) {
    if (base == null || !base.inBounds() || source.size() > PlanModel.MAX_BLOCKS) {
      throw new IllegalArgumentException("Invalid projection source");
    }

    // Deduplicates moved cells while keeping source order, so ghosts come out in iteration order.
    Set<Cell> target = new LinkedHashSet<>();

    for (Cell cell : source) {
      if (cell == null || !cell.inBounds()) {
        throw new IllegalArgumentException("Invalid source cell");
      }

      target.add(transform(cell, base, anchor, facing));
    }

    List<Ghost> ghosts = new ArrayList<>();

    for (Cell cell : target) {
      // Bit i is set when the neighbour in direction NEIGHBORS[i] is empty, i.e. that face is exposed.
      int faces = 0;

      for (int i = 0; i < NEIGHBORS.length; i++) {
        int[] offset = NEIGHBORS[i];

        if (!target.contains(cell.offset(offset[0], offset[1], offset[2]))) {
          faces |= 1 << i;
        }
      }

      ghosts.add(new Ghost(cell, faces));
    }

    return List.copyOf(ghosts);
  }
}
