// Stand-in for Minecraft's KeyMapping with NeoForge's isActiveAndMatches (every mapping is active everywhere).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.category = category; key = type.getOrCreate(keyCode);
        // Duplicate names both stay listed, unlike Minecraft, which keys mappings by name.
        ALL.add(this);
    }

    public static void click(InputConstants.Key key) { for (KeyMapping m : ALL) if (m.key == key) m.clickCount++; }
    public static void set(InputConstants.Key key, boolean down) { for (KeyMapping m : ALL) if (m.key == key) m.isDown = down; }

    /**
     * Ignores key modifiers, unlike NeoForge, which also needs the mapping's modifier held.
     */
    public boolean isActiveAndMatches(InputConstants.Key key) { return key != InputConstants.UNKNOWN && key == this.key; }
    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
    public void setKey(InputConstants.Key key) { this.key = key; }
    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { isDown = down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
