// Stand-in for JEI's runtime: what lies under the mouse in its ingredient list, bookmarks and recipe view,
// and whether its search field has focus, as the host sets them.
package mezz.jei.library.runtime;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IBookmarkOverlay;
import mezz.jei.api.runtime.IIngredientListOverlay;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;

public class JeiRuntime implements IJeiRuntime {
    /** Null where nothing is under the mouse. */
    public Object listHovered, bookmarkHovered, recipeHovered;
    public boolean searchFocused;

    private static <T> T ofType(IIngredientType<T> type, Object value) { return type.getIngredientClass().isInstance(value) ? type.getIngredientClass().cast(value) : null; }

    @Override public IIngredientListOverlay getIngredientListOverlay() {
        return new IIngredientListOverlay() {
            @Override public boolean hasKeyboardFocus() { return searchFocused; }
            @Override public <T> T getIngredientUnderMouse(IIngredientType<T> type) { return ofType(type, listHovered); }
        };
    }

    @Override public IBookmarkOverlay getBookmarkOverlay() {
        return new IBookmarkOverlay() {
            @Override public <T> T getIngredientUnderMouse(IIngredientType<T> type) { return ofType(type, bookmarkHovered); }
        };
    }

    @Override public IRecipesGui getRecipesGui() {
        return new IRecipesGui() {
            @Override public <T> Optional<T> getIngredientUnderMouse(IIngredientType<T> type) { return Optional.ofNullable(ofType(type, recipeHovered)); }
        };
    }
}
