package dev.veldadex.api;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Lets another mod add one action to the planner's materials panel. The planner shows its button
 * and hands it the planner screen and one single-count stack per placed cell.
 */
public final class PlannerAddonApi {
    private PlannerAddonApi() {}

    private static MaterialAction materialAction;

    public record MaterialAction(Component label, BiConsumer<Screen, List<ItemStack>> open) {}

    /** Registers the material action; a later registration takes its place. */
    public static void registerMaterialAction(Component label, BiConsumer<Screen, List<ItemStack>> open) { materialAction = new MaterialAction(label, open); }

    /** The registered action, or null when none is registered. */
    public static MaterialAction materialAction() { return materialAction; }
}
