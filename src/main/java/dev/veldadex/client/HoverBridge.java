package dev.veldadex.client;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

/**
 * What JEI's overlays say, set by PlannerJeiPlugin. Until JEI sets them they say what it says
 * when its runtime goes away: not typing, nothing hovered.
 */
public final class HoverBridge {
    private HoverBridge() {}

    /** Whether JEI's search field has keyboard focus. */
    public static BooleanSupplier typing = () -> false;
    /** JEI's ingredient under the mouse; never null, EMPTY for none. */
    public static Supplier<ItemStack> ingredient = () -> ItemStack.EMPTY;
}
