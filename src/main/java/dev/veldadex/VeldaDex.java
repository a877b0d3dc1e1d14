package dev.veldadex;

import com.mojang.blaze3d.platform.InputConstants;

import dev.veldadex.client.HoverBridge;
import dev.veldadex.client.PlannerScreen;
import dev.veldadex.client.WorldProjection;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * The client-only entry point: registers the two key mappings on the mod bus, and the projection
 * listeners and the planner opener on the game bus.
 */
@Mod(value = "veldadex", dist = Dist.CLIENT)
public final class VeldaDex {
    private static final String CATEGORY = "key.categories.veldadex";
    /** Opens the planner for the block item under the mouse in a screen. */
    public static final KeyMapping OPEN = new KeyMapping("key.veldadex.open", GLFW.GLFW_KEY_B, CATEGORY);
    /** Toggles projection mode in the world. */
    public static final KeyMapping PROJECT = new KeyMapping("key.veldadex.project", GLFW.GLFW_KEY_P, CATEGORY);

    public VeldaDex(IEventBus modBus) {
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> { event.register(OPEN); event.register(PROJECT); });
        NeoForge.EVENT_BUS.addListener(WorldProjection::keyPressed);
        NeoForge.EVENT_BUS.addListener(WorldProjection::mousePressed);
        NeoForge.EVENT_BUS.addListener(WorldProjection::tick);
        NeoForge.EVENT_BUS.addListener(WorldProjection::useItem);
        NeoForge.EVENT_BUS.addListener(WorldProjection::render);
        NeoForge.EVENT_BUS.addListener(VeldaDex::openPlanner);
    }

    /**
     * The stack under the mouse is the container slot's, else JEI's. Nothing opens while JEI's
     * search field has focus, so typing the key there stays typing.
     */
    private static void openPlanner(ScreenEvent.KeyPressed.Pre event) {
        if (!OPEN.isActiveAndMatches(InputConstants.getKey(event.getKeyCode(), event.getScanCode())) || HoverBridge.typing.getAsBoolean()) return;
        Slot slot = event.getScreen() instanceof AbstractContainerScreen<?> screen ? screen.getSlotUnderMouse() : null;
        ItemStack stack = slot != null && slot.hasItem() ? slot.getItem() : HoverBridge.ingredient.get();
        if (!(stack.getItem() instanceof BlockItem)) return;
        Minecraft.getInstance().setScreen(new PlannerScreen(event.getScreen(), stack));
        event.setCanceled(true);
    }
}
