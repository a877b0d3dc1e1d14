/*
 * Integer grid coordinate that can be shifted by an offset and checked against the build volume: x
 * and z in [-32, 32), y in [0, 64).
 */
package dev.veldadex.model;

public record Cell(int x, int y, int z) {
  public Cell offset(int dx, int dy, int dz) {
    return new Cell(x + dx, y + dy, z + dz);
  }

  public boolean inBounds() {
    return
      x >= -32
        && x < 32
        && z >= -32
        && z < 32
        && y >= 0
        && y < 64;
  }
}
