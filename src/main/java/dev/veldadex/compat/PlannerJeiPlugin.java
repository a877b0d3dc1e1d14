/*
 * Connects JEI's runtime to `HoverBridge` by replacing its two static suppliers. While JEI is
 * available, they report whether JEI's search field has keyboard focus and which item stack is
 * under the mouse. When JEI is unavailable, they are replaced with suppliers that report no focus
 * and an empty stack.
 */
package dev.veldadex.compat;

import dev.veldadex.client.HoverBridge;

import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Exposes JEI's hovered ingredient and search-field focus to the planner
 * through {@link HoverBridge}.
 */
@JeiPlugin
public final class PlannerJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // Identifies this plugin to JEI.
        return ResourceLocation.fromNamespaceAndPath("veldadex", "hover");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        HoverBridge.typing = () -> runtime.getIngredientListOverlay().hasKeyboardFocus();
        // The lookup checks the ingredient list first, then the bookmarks, then the recipe screen.
        // It returns the first non-empty stack found, or `ItemStack.EMPTY` when none is found.
        HoverBridge.ingredient = () -> {
            ItemStack fromList = runtime.getIngredientListOverlay()
                    .getIngredientUnderMouse(VanillaTypes.ITEM_STACK);
            if (fromList != null && !fromList.isEmpty()) {
                return fromList;
            }
            ItemStack fromBookmarks = runtime.getBookmarkOverlay()
                    .getIngredientUnderMouse(VanillaTypes.ITEM_STACK);
            if (fromBookmarks != null && !fromBookmarks.isEmpty()) {
                return fromBookmarks;
            }
            Optional<ItemStack> fromRecipe = runtime.getRecipesGui()
                    .getIngredientUnderMouse(VanillaTypes.ITEM_STACK);
            return fromRecipe.orElse(ItemStack.EMPTY);
        };
    }

    @Override
    public void onRuntimeUnavailable() {
        // Constant suppliers replace the ones that capture `runtime`, so nothing queries a runtime
        // that JEI has withdrawn.
        HoverBridge.ingredient = () -> ItemStack.EMPTY;
        HoverBridge.typing = () -> false;
    }
}
