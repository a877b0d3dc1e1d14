/*
 * Checks that a saved plan comes back after a rejoin with its block states, item components and
 * origin; that the plan is written on a tick timer, on ctrl S and on leaving the planner; and that
 * a file which cannot be read survives every one of those writes byte for byte.
 */
package dev.veldadex.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.model.Cell;
import dev.veldadex.model.OrbitCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PersistenceTest extends GameTest {
    @Test void statesNamesAndOriginComeBackAfterRejoin() {
        // The custom name Fancy must come back through the item's components.
        OrbitCamera camera = open("minecraft:stone Fancy");
        click(camera, 0.5, 0, 0.5, 0);
        camera = open("minecraft:oak_stairs");
        // R turns the stairs a quarter clockwise before placing, so the saved state faces east,
        // not the default.
        run("key R");
        click(camera, 2.5, 0, 0.5, 0);
        // The button at 400 54 starts origin picking, and the next scene click, on the stairs'
        // cell, makes 2 0 0 the origin.
        run("click 400 54");
        click(camera, 2.5, 0.5, 0.5, 0);
        assertTrue(run("click 480 30").contains("Plan saved"));
        // A copy, since PLAN keeps changing after this point.
        Map<Cell, PlannedBlock> saved = Map.copyOf(PlannerScreen.PLAN.cells());
        assertEquals(Direction.EAST, saved.get(new Cell(2, 0, 0)).state().facing());

        open("minecraft:glass");
        run("rejoin");
        // After the rejoin, opening the planner reports that the file was read.
        assertTrue(run("inventory", "hover minecraft:glass", "key B").contains("Plan loaded"));
        assertEquals(new Cell(2, 0, 0), PlannerScreen.PLAN.origin());
        assertEquals(saved.keySet(), PlannerScreen.PLAN.cells().keySet());
        saved.forEach((cell, block) -> {
            PlannedBlock loaded = PlannerScreen.PLAN.cells().get(cell);
            assertEquals(block.state(), loaded.state());
            // Items are compared with their components, so the Fancy name is checked too.
            assertTrue(ItemStack.isSameItemSameComponents(block.item(), loaded.item()));
        });
    }

    @Test void autosaveCtrlSAndBackEachSave() throws IOException {
        click(open("minecraft:stone"), 0.5, 0, 0.5, 0);
        // 39 ticks after the edit leave no file; the 40th writes it.
        run("tick 39");
        assertFalse(Files.exists(PLAN_FILE));
        assertTrue(run("tick").contains("Plan saved"));
        Files.delete(PLAN_FILE);
        // With no edit since the last write, 100 ticks write nothing.
        run("tick 100");
        assertFalse(Files.exists(PLAN_FILE));
        assertTrue(run("key S ctrl").contains("Plan saved"));
        Files.delete(PLAN_FILE);
        // After one more scene click, the button at 500 315 returns to the inventory, and the file
        // exists again.
        run("click 233 140");
        assertTrue(run("click 500 315").startsWith("screen InventoryScreen"));
        assertTrue(Files.exists(PLAN_FILE));
    }

    @Test void anUnreadableFileIsNeverOverwritten() throws IOException {
        Files.createDirectories(PLAN_FILE.getParent());
        byte[] unreadable = "not a plan".getBytes();
        Files.write(PLAN_FILE, unreadable);
        // Opening over bytes that are not NBT reports that the plan could not be read.
        assertTrue(run("inventory", "hover minecraft:stone", "key B").contains("could not be read"));
        assertTrue(run("click 233 188", "click 480 30").contains("could not be read"));
        // Ctrl S, a full 40-tick interval and Escape all run here, and the bytes still compare
        // equal afterwards.
        run("key S ctrl", "tick 40", "key ESCAPE");
        assertArrayEquals(unreadable, Files.readAllBytes(PLAN_FILE));
    }
}
