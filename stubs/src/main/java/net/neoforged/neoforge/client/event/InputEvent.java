// Stand-in for NeoForge's InputEvent: key presses, mouse buttons and use-key clicks.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action;

        /**
         * Modifiers is dropped, unlike NeoForge, which keeps it for getModifiers.
         */
        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.scanCode = scanCode; this.action = action; }

        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        /** 1 press, 0 release, 2 repeat. */
        public int getAction() { return action; }
    }

    public abstract static class MouseButton extends InputEvent {
        private final int button, action;

        /**
         * Modifiers is dropped here too, unlike NeoForge.
         */
        protected MouseButton(int button, int action, int modifiers) { this.button = button; this.action = action; }

        public int getButton() { return button; }
        public int getAction() { return action; }

        public static class Post extends MouseButton {
            public Post(int button, int action, int modifiers) { super(button, action, modifiers); }
        }
    }

    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /**
         * Button is dropped, unlike NeoForge, which keeps it for getButton.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) { this.keyMapping = keyMapping; this.hand = hand; }

        public boolean isUseItem() { return keyMapping == Minecraft.getInstance().options.keyUse; }
        public InteractionHand getHand() { return hand; }
        public void setSwingHand(boolean value) { swingHand = value; }
    }
}
