/*
 * Drives the game through GameTest's run script and checks the text it returns: both of the mod's
 * keys are registered, B opens the planner on a hovered block from an inventory slot or from JEI's
 * list, bookmarks or recipe view, and Escape goes back to the inventory.
 */
package dev.veldadex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.VeldaDex;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test void theModRegistersBothKeys() {
        assertTrue(List.of(MC.options.keyMappings).containsAll(List.of(VeldaDex.OPEN, VeldaDex.PROJECT)));
    }

    @Test void theHoveredSlotOpensThePlannerAndEscapeReturns() {
        String planner = run("inventory", "hover minecraft:stone", "key B");
        assertTrue(planner.startsWith("screen PlannerScreen") && planner.contains("  Stone\n"), planner);
        assertTrue(run("key ESCAPE").startsWith("screen InventoryScreen"));
    }

    @Test void jeiListThenBookmarksThenRecipeView() {
        CLIENT.jei.bookmarkHovered = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:glass")));
        CLIENT.jei.recipeHovered = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:oak_stairs")));
        assertTrue(run("inventory", "jei minecraft:stone", "key B").contains("  Stone\n"));
        assertTrue(run("key ESCAPE", "jei -", "key B").contains("  Glass\n"));
        CLIENT.jei.bookmarkHovered = null;
        assertTrue(run("key ESCAPE", "key B").contains("  Oak Stairs\n"));
    }

    @Test void nothingOpensWhileJeiTypesOrForANonBlockOrNothing() {
        assertTrue(run("inventory", "jei minecraft:stone typing", "key B").startsWith("screen InventoryScreen"));
        assertTrue(run("jei -", "hover minecraft:stick", "key B").startsWith("screen InventoryScreen"));
        assertTrue(run("hover -", "key B").startsWith("screen InventoryScreen"));
        // After Escape closes the inventory no screen is open, and B then reports that nothing is
        // drawn in the level.
        assertEquals("level: nothing drawn\n", run("key ESCAPE", "key B"));
    }
}
