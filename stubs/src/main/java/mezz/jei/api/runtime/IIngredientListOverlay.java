// Stand-in for JEI's IIngredientListOverlay.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientListOverlay {
    boolean hasKeyboardFocus();
    /** Null when nothing of that type is under the mouse. */
    <T> T getIngredientUnderMouse(IIngredientType<T> type);
}
