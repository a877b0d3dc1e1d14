package dev.veldadex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.veldadex.ExampleClient;
import dev.veldadex.VeldaDex;
import dev.veldadex.model.OrbitCamera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;

/** Runs the mod in one example host for all tests; each test starts in a new level with no plan file. */
abstract class GameTest {
    static final Path DIR = temporaryDirectory();
    static final Path PLAN_FILE = DIR.resolve("veldadex/plan.dat");
    static final ExampleClient CLIENT = new ExampleClient(DIR.toFile());
    static final Minecraft MC = CLIENT.minecraft;

    private static Path temporaryDirectory() {
        try { return Files.createTempDirectory("veldadex"); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    @BeforeEach void newLevel() throws IOException {
        MC.setScreen(null);
        Files.deleteIfExists(PLAN_FILE);
        MC.rejoin();
        CLIENT.jei.listHovered = CLIENT.jei.bookmarkHovered = CLIENT.jei.recipeHovered = null;
        VeldaDex.PROJECT.setKey(InputConstants.getKey('P', 0));
        MC.options.hideGui = false;
    }

    /** Hands the lines to the host; returns what the last one printed. */
    static String run(String... lines) {
        String out = "";
        for (String line : lines) out = CLIENT.run(line);
        return out;
    }

    /** Opens the planner from the inventory for that item; returns the camera as the planner fits it. */
    static OrbitCamera open(String item) {
        run("inventory", "hover " + item, "key B");
        OrbitCamera camera = new OrbitCamera();
        camera.centerX = 233; camera.centerY = 159;
        camera.fit(PlannerScreen.PLAN.cells().keySet(), 450, 178);
        return camera;
    }

    /** Clicks where the camera shows that point. */
    static String click(OrbitCamera camera, double x, double y, double z, int button) {
        OrbitCamera.Point p = camera.project(x, y, z);
        return run("click " + Math.round(p.x()) + " " + Math.round(p.y()) + " " + button);
    }
}
