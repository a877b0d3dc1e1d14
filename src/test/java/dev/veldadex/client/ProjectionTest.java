/*
 * Checks projection mode in the world: the key toggles it with an action-bar reminder, a right
 * click on a block face places a turned copy of the plan, placements that would leave the world
 * are refused, and the ghosts stop drawing with distance, a turned view, a hidden GUI, the open
 * planner and a rejoin.
 */
package dev.veldadex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.veldadex.VeldaDex;

import org.junit.jupiter.api.Test;

class ProjectionTest extends GameTest {
    /**
     * For the two-block plan: 48 line vertices are two outlines of 24, and 40 quad vertices are 10
     * faces of 4, two fewer than two whole cubes.
     */
    private static final String TWO_GHOSTS = "level: debug_quads 40 vertices, lines 48 vertices\n";

    /** Two stone blocks side by side, then back in the world with nothing open. */
    private static void planTwoBlocks() {
        open("minecraft:stone");
        // The first Escape leaves the planner for the inventory, and the second closes the
        // inventory.
        run("click 233 188", "click 250 197", "key ESCAPE", "key ESCAPE");
    }

    @Test void theKeyTogglesTheModeWithAReminderUntilAScreenOpens() {
        // With an empty plan the key only reports that there is nothing to project.
        assertTrue(run("key P").contains("action bar: The plan has no blocks"));
        planTwoBlocks();
        assertTrue(run("key P").contains("action bar: Projection mode: right-click a block to place the plan, P to leave"));
        assertTrue(run("tick 40").contains("action bar: Projection mode"));
        // The reminder shows through 40 ticks and then stops; nothing has been placed, so nothing
        // is drawn.
        assertEquals("level: nothing drawn\n", run("tick 39"));
        assertTrue(run("key P").contains("action bar: Projection mode off\n"));
        // After a screen opens and closes while the mode is on, the next right click goes to the
        // game.
        run("key P", "inventory", "tick", "key ESCAPE");
        assertTrue(run("use 0 64 0 up").contains("used normally"));
        VeldaDex.PROJECT.setKey(InputConstants.Type.MOUSE.getOrCreate(3));
        // With the key bound to mouse button 3, counted from 0, the reminder calls it Button 4.
        assertTrue(run("click 0 0 3").contains("Button 4 to leave"));
    }

    @Test void aClickOnAFacePlacesTheTurnedProjection() {
        planTwoBlocks();
        run("key P");
        assertTrue(run("use").contains("action bar: Aim at a block"));
        // Clicking the top of 0 64 0 places the plan one block up, at 0 65 0, turned to the
        // player's east facing.
        assertEquals(TWO_GHOSTS + "action bar: Projection placed at 0 65 0, facing east\n", run("tick", "use 0 64 0 up east"));
        // Spots below the buildable world and near the world's edge in x are both refused, and the
        // ghosts from the last good placement stay drawn.
        assertTrue(run("tick", "use 0 -70 0 up east").contains("would leave the buildable world"));
        assertTrue(run("tick", "use 29999990 64 0 up east").startsWith(TWO_GHOSTS + "action bar: The projection would leave"));
        assertTrue(run("key P").contains("Projection mode off, the projection stays"));
        // Pressing the key again with the mode off clears the projection, and right clicks are
        // normal afterwards.
        assertEquals("level: nothing drawn\naction bar: Projection cleared\n", run("key P"));
        assertEquals("used normally\nlevel: nothing drawn\n", run("tick", "use 0 64 0 up east"));
    }

    @Test void ghostsAreCulledByDistanceFrustumHiddenGuiAndThePlanner() {
        planTwoBlocks();
        run("key P", "use 0 64 0 up east", "key P");
        assertEquals(TWO_GHOSTS, run("tick"));
        // Ghosts placed 300 blocks away are not drawn.
        assertTrue(run("tick 7", "key P", "tick", "use 300 64 0 up east").startsWith("level: nothing drawn"));
        // use alone turns the player north, away from the ghosts, and nothing is drawn.
        assertTrue(run("tick", "use 0 64 0 up east", "tick", "use").startsWith("level: nothing drawn"));
        run("tick", "use 0 64 0 up east", "key P");
        MC.options.hideGui = true;
        assertEquals("level: nothing drawn\n", run("tick"));
        MC.options.hideGui = false;
        run("inventory", "hover minecraft:stone", "key B");
        MC.renderBuffers().bufferSource().vertices.clear();
        // With the planner open, a level render draws no ghosts.
        MC.levelRenderer.renderLevel();
        assertTrue(MC.renderBuffers().bufferSource().vertices.isEmpty());
        // A rejoin leaves no projection to draw.
        assertEquals("level: nothing drawn\n", run("rejoin"));
    }
}
