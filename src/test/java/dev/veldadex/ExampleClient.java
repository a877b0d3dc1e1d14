/*
 * Drives the mod through a scripted client. The constructor builds a 640 by 360 game, constructs
 * VeldaDex with a new mod bus, posts key registration and hands the JEI plugin a runtime, so every
 * listener is wired before the first input. run turns one text command into keyboard, mouse, tick,
 * item-use or hover changes. frame then renders the open screen or the level and reports the drawn
 * texts, the vertex counts, the action bar and the clipboard.
 */
package dev.veldadex;

import dev.veldadex.api.PlannerAddonApi;
import dev.veldadex.compat.PlannerJeiPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.library.runtime.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * The example host. It does NeoForge's and JEI's part: creates the stand-in client, constructs the
 * mod with its mod bus, posts RegisterKeyMappingsEvent and hands PlannerJeiPlugin a JEI runtime.
 * Then it hands each input line to the stand-in game and prints what the line produced.
 */
public final class ExampleClient {
    /**
     * Only these keys go by name; any other key must be one character whose char code is passed as
     * the key, so "key B" sends 'B', which GLFW numbers the same as GLFW_KEY_B.
     */
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER, "TAB", GLFW.GLFW_KEY_TAB, "SPACE", GLFW.GLFW_KEY_SPACE);
    /**
     * Unknown words count as 0 and the flags are summed, so "key Z ctrl shift" holds both ctrl and
     * shift.
     */
    private static final Map<String, Integer> MODIFIERS = Map.of("shift", GLFW.GLFW_MOD_SHIFT, "ctrl", GLFW.GLFW_MOD_CONTROL, "alt", GLFW.GLFW_MOD_ALT);
    /**
     * The index times 90 becomes the player's yaw: south 0, west 90, north 180, east 270.
     */
    private static final List<String> FACINGS = List.of("south", "west", "north", "east");

    public final Minecraft minecraft;
    /**
     * Its hover and focus fields are what the "jei" command sets and what each test resets.
     */
    public final JeiRuntime jei = new JeiRuntime();
    /**
     * Collects one command's report; it is emptied at the start of run and is also written by the
     * addon action's callback.
     */
    private final StringBuilder out = new StringBuilder();

    public ExampleClient(File gameDirectory) {
        minecraft = new Minecraft(gameDirectory, 640, 360);
        IEventBus modBus = BusBuilder.builder().build();
        new VeldaDex(modBus);
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        new PlannerJeiPlugin().onRuntimeAvailable(jei);
    }

    public static void main(String[] args) throws IOException {
        // The game directory is the first argument, else "run"; the plan file is written under it.
        ExampleClient client = new ExampleClient(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are script comments and print nothing.
            if (line.isBlank() || line.strip().startsWith("#")) continue;
            System.out.print("> " + line.strip() + "\n" + client.run(line));
        }
    }

    /** Hands one input line to the game, then tells what it drew, said and copied. */
    public String run(String line) {
        String[] w = line.strip().split("\\s+");
        out.setLength(0);
        // Without these resets, a clipboard text or action-bar message left by an earlier command
        // would be reported again.
        minecraft.keyboardHandler.setClipboard("");
        minecraft.player.overlayMessage = null;
        switch (w[0]) {
            case "inventory" -> minecraft.setScreen(new InventoryScreen(minecraft.player));
            // "-" clears the hovered slot; any other word becomes a slot holding that stack.
            // Screens that are not containers ignore the command.
            case "hover" -> { if (minecraft.screen instanceof AbstractContainerScreen<?> screen) screen.hoveredSlot = w[1].equals("-") ? null : new Slot(stack(w)); }
            // A third word "typing" marks JEI's search field as focused; stack never turns that
            // word into a name.
            case "jei" -> { jei.listHovered = w[1].equals("-") ? null : stack(w); jei.searchFocused = w.length > 2 && w[2].equals("typing"); }
            case "key" -> minecraft.keyboardHandler.keyPress(w[1].length() == 1 ? w[1].charAt(0) : KEYS.get(w[1]), modifiers(w, 2));
            // click x y [button] presses and releases at one point, with button 0 by default.
            case "click" -> { move(w, 1); press(w.length > 3 ? num(w[3]) : 0); }
            // drag x1 y1 x2 y2 [button] [modifiers...] presses at the first point and releases at
            // the second; the modifiers are held only for the drag and set back to 0 after it.
            case "drag" -> {
                minecraft.keyboardHandler.heldModifiers = modifiers(w, 6);
                move(w, 1); minecraft.mouseHandler.onPress(w.length > 5 ? num(w[5]) : 0, true);
                move(w, 3); minecraft.mouseHandler.onPress(w.length > 5 ? num(w[5]) : 0, false);
                minecraft.keyboardHandler.heldModifiers = 0;
            }
            // scroll x y amount moves the mouse there first, so the scroll lands at that point.
            case "scroll" -> { move(w, 1); minecraft.mouseHandler.onScroll(Double.parseDouble(w[3])); }
            case "mouse" -> move(w, 1);
            // tick [n] runs n game ticks, one by default.
            case "tick" -> { for (int i = w.length > 1 ? num(w[1]) : 1; i > 0; i--) minecraft.tick(); }
            case "use" -> use(w);
            case "rejoin" -> minecraft.rejoin();
            // The action lists each stack's item id and count into this client's report, for
            // example "addon Export: minecraft:stone x1".
            case "addon" -> PlannerAddonApi.registerMaterialAction(Component.literal(w[1]), (screen, items) -> out.append("addon ").append(w[1]).append(": ")
                    .append(items.stream().map(i -> BuiltInRegistries.ITEM.getKey(i.getItem()) + " x" + i.getCount()).collect(Collectors.joining(", "))).append('\n'));
            default -> out.append("unknown input\n");
        }
        return frame();
    }

    private static int num(String text) { return Integer.parseInt(text); }
    private static int modifiers(String[] w, int from) { return Arrays.stream(w).skip(from).mapToInt(m -> MODIFIERS.getOrDefault(m, 0)).sum(); }
    private void move(String[] w, int from) { minecraft.mouseHandler.onMove(num(w[from]), num(w[from + 1])); }
    private void press(int button) { minecraft.mouseHandler.onPress(button, true); minecraft.mouseHandler.onPress(button, false); }

    private static ItemStack stack(String[] w) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[1]));
        // A null lookup gives EMPTY instead of failing.
        ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item);
        // The remaining words, unless the third is "typing", are joined into a custom name, so
        // "hover minecraft:stone Fancy" gives a stone named Fancy.
        if (w.length > 2 && !w[2].equals("typing")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(String.join(" ", Arrays.copyOfRange(w, 2, w.length))));
        return stack;
    }

    /** use x y z face [facing]: the player faces that way and aims at that face; use alone aims at no block. */
    private void use(String[] w) {
        // With no facing the player turns north; an unknown word gives index -1, a yaw of -90.
        minecraft.player.setYRot(90 * FACINGS.indexOf(w.length > 5 ? w[5] : "north"));
        // Fewer than five words gives a miss, so the use aims at no block; otherwise the hit is on
        // the named face of that block position.
        minecraft.hitResult = w.length < 5 ? BlockHitResult.miss(new Vec3(0, 0, 0), Direction.UP, new BlockPos(0, 0, 0))
                : new BlockHitResult(new Vec3(num(w[1]), num(w[2]), num(w[3])), Direction.byName(w[4]), new BlockPos(num(w[1]), num(w[2]), num(w[3])), false);
        // Only a true result from startUseItem prints a line.
        if (minecraft.startUseItem()) out.append("used normally\n");
    }

    /** The open screen's texts, drawn at the mouse position; with none, what the level's AFTER_LEVEL stage drew. */
    private String frame() {
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // Clearing the vertex map and the block centres first keeps the counts to this frame
        // alone.
        buffers.vertices.clear();
        minecraft.getBlockRenderer().centres.clear();
        if (minecraft.screen != null) {
            GuiGraphics graphics = new GuiGraphics(minecraft, buffers);
            minecraft.screen.render(graphics, (int) minecraft.mouseHandler.xpos(), (int) minecraft.mouseHandler.ypos(), 0);
            out.append("screen ").append(minecraft.screen.getClass().getSimpleName()).append('\n');
            graphics.texts.forEach(text -> out.append("  ").append(text).append('\n'));
        } else {
            minecraft.levelRenderer.renderLevel();
            // Each render type is listed with its vertex count, for example "debug_quads 40
            // vertices".
            out.append("level: ").append(buffers.vertices.isEmpty() ? "nothing drawn" : buffers.vertices.entrySet().stream()
                    .map(e -> e.getKey() + " " + e.getValue().size() + " vertices").collect(Collectors.joining(", "))).append('\n');
        }
        if (minecraft.player.overlayMessage != null) out.append("action bar: ").append(minecraft.player.overlayMessage.getString()).append('\n');
        // The clipboard was set to "" at the start of run, so only a copy made by this command is
        // printed.
        if (!minecraft.keyboardHandler.getClipboard().isEmpty()) out.append("clipboard:\n").append(minecraft.keyboardHandler.getClipboard());
        return out.toString();
    }
}
