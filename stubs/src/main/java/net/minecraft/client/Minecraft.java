// Stand-in for Minecraft's client: one level, one player, one screen; it ticks, switches screens and
// hands on use-key clicks as the game does. Renders nothing.
package net.minecraft.client;

import java.io.File;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    public final File gameDirectory;
    public final int guiWidth, guiHeight;
    public final Options options = new Options();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public HitResult hitResult;

    public Minecraft(File gameDirectory, int guiWidth, int guiHeight) {
        this.gameDirectory = gameDirectory; this.guiWidth = guiWidth; this.guiHeight = guiHeight;
        instance = this;
        join();
    }

    public static Minecraft getInstance() { return instance; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    /** One client tick: ClientTickEvent.Pre, then the open screen's tick; the clock moves 50 ms. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        Util.millis += 50;
    }

    /** A right-click with the use key at hitResult; true when no listener canceled it. */
    public boolean startUseItem() {
        options.keyUse.setDown(true);
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, InteractionHand.MAIN_HAND));
        options.keyUse.setDown(false);
        return !event.isCanceled();
    }

    /** Leaves the level and joins again: the screen closes and the level is a new object. */
    public void rejoin() { setScreen(null); join(); }

    private void join() { level = new ClientLevel(); player = new LocalPlayer(); hitResult = null; }
}
