// Stand-in for JEI's IBookmarkOverlay.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;

public interface IBookmarkOverlay {
    /** Null when nothing of that type is under the mouse. */
    <T> T getIngredientUnderMouse(IIngredientType<T> type);
}
