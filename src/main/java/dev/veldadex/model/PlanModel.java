/*
 * Holds one block value per cell, up to 4096, with a bounded undo/redo history and a revision
 * counter. Every edit becomes an Edit of removed and added entries that apply records and replace
 * carries out; undo and redo replay the same Edit in opposite directions. revision rises on each
 * content or origin change, so readers can detect changes. load swaps in a whole plan and drops
 * the history.
 */
package dev.veldadex.model;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PlanModel<T> {
  public static final int MAX_BLOCKS = 4096;
  private static final int HISTORY_LIMIT = 128;
  /**
   * Insertion order is kept, so iteration follows the order cells were placed or loaded.
   */
  private final Map<Cell, T> cells = new LinkedHashMap<>();
  private final Deque<Edit<T>> undo = new ArrayDeque<>();
  private final Deque<Edit<T>> redo = new ArrayDeque<>();
  private long revision;
  private Cell origin = new Cell(0, 0, 0);

  public record PlacementResult(int placed, int skipped, PlacementFailure failure) {
  }

  public enum PlacementFailure {
    NONE, OUT_OF_BOUNDS, LIMIT
  }

  /**
   * before holds the entries an edit removes and after those it adds; undo swaps their roles.
   */
  private record Edit<T>(Map<Cell, T> before, Map<Cell, T> after) {
  }

  public Map<Cell, T> cells() {
    return Collections.unmodifiableMap(cells);
  }

  public long revision() {
    return revision;
  }

  public int size() {
    return cells.size();
  }

  public Cell origin() {
    return origin;
  }

  /**
   * Origin changes bump revision but are not recorded in the undo history.
   */
  public void setOrigin(Cell value) {
    if (value == null || !value.inBounds()) {
      throw new IllegalArgumentException("Invalid origin");
    }

    if (!origin.equals(value)) {
      origin = value;
      revision++;
    }
  }

  public boolean place(Cell cell, T block) {
    Objects.requireNonNull(block);

    // Occupied cells are never overwritten; a full plan rejects the placement.
    if (!cell.inBounds() || cells.containsKey(cell) || cells.size() >= MAX_BLOCKS) {
      return false;
    }

    apply(new Edit<>(Map.of(), Map.of(cell, block)));
    return true;
  }

  /**
   * All or nothing: one null or out-of-bounds cell aborts the batch with zero counts, repeated
   * cells count once, and occupied cells are skipped rather than replaced. With 4090 blocks and 10
   * new cells the result is LIMIT and nothing is placed.
   */
  public PlacementResult placeAll(Collection<Cell> target, T block) {
    Objects.requireNonNull(block);
    Map<Cell, T> additions = new LinkedHashMap<>();
    Set<Cell> unique = new HashSet<>();
    int skipped = 0;

    for (Cell cell : target) {
      if (cell == null || !cell.inBounds()) {
        return new PlacementResult(0, 0, PlacementFailure.OUT_OF_BOUNDS);
      }

      if (!unique.add(cell)) {
        continue;
      }

      if (cells.containsKey(cell)) {
        skipped++;
      } else {
        additions.put(cell, block);
      }
    }

    if (cells.size() + additions.size() > MAX_BLOCKS) {
      return new PlacementResult(0, skipped, PlacementFailure.LIMIT);
    }

    // Only new cells create a history entry, so a batch of occupied cells leaves undo and redo
    // untouched.
    if (!additions.isEmpty()) {
      // The batch becomes a single edit, so one undo removes it all.
      apply(new Edit<>(Map.of(), additions));
    }

    return new PlacementResult(additions.size(), skipped, PlacementFailure.NONE);
  }

  public boolean remove(Cell cell) {
    T old = cells.get(cell);

    // A null lookup means the cell is empty, because place, placeAll and load reject null values.
    if (old == null) {
      return false;
    }

    apply(new Edit<>(Map.of(cell, old), Map.of()));
    return true;
  }

  public void clear() {
    if (!cells.isEmpty()) {
      // Copies the map, since the edit must keep the old contents after cells is emptied.
      apply(new Edit<>(new LinkedHashMap<>(cells), Map.of()));
    }
  }

  public boolean undo() {
    if (undo.isEmpty()) {
      return false;
    }

    Edit<T> e = undo.removeLast();
    // Removes the cells the edit added, then restores those it removed.
    replace(e.after, e.before);
    redo.addLast(e);
    return true;
  }

  public boolean redo() {
    if (redo.isEmpty()) {
      return false;
    }

    Edit<T> e = redo.removeLast();
    replace(e.before, e.after);
    undo.addLast(e);
    return true;
  }

  public void load(Map<Cell, T> source) {
    load(source, new Cell(0, 0, 0));
  }

  public void load(Map<Cell, T> source, Cell nextOrigin) {
    if (nextOrigin == null || !nextOrigin.inBounds()) {
      throw new IllegalArgumentException("Invalid origin");
    }

    // Everything is validated before anything changes, so rejected input leaves the current plan
    // intact.
    if (source.size() > MAX_BLOCKS
      || source.keySet().stream().anyMatch(cell -> cell == null || !cell.inBounds())
      || source.values().stream().anyMatch(Objects::isNull)) {
      throw new IllegalArgumentException("Invalid plan bounds or size");
    }

    cells.clear();
    cells.putAll(source);
    origin = nextOrigin;
    // Old edits refer to the previous plan, so both stacks are discarded.
    undo.clear();
    redo.clear();
    revision++;
  }

  private void apply(Edit<T> edit) {
    replace(edit.before, edit.after);
    undo.addLast(edit);
    // Past 128 entries the oldest edits are dropped, so at most 128 steps can be undone.
    while (undo.size() > HISTORY_LIMIT) {
      undo.removeFirst();
    }
    // A new edit ends any redo branch.
    redo.clear();
  }

  private void replace(Map<Cell, T> before, Map<Cell, T> after) {
    // Removal runs before the additions, so a cell present in both maps ends with its after value.
    before.keySet().forEach(cells::remove);
    cells.putAll(after);
    revision++;
  }
}
