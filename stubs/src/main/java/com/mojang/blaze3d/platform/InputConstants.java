// Stand-in for Mojang's InputConstants: keyboard keys and mouse buttons as keys.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private InputConstants() {}

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static Key getKey(int keyCode, int scanCode) { return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode); }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }

        public Type getType() { return type; }
        public int getValue() { return value; }

        /** A letter or digit key shows as itself, a mouse button by its number. */
        public Component getDisplayName() {
            if (type == Type.MOUSE) return Component.literal("Button " + (value + 1));
            return Component.literal(value > 32 && value < 97 ? String.valueOf((char) value) : "Key " + value);
        }
    }
}
