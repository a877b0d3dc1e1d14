// Stand-in for Minecraft's MutableComponent: a translatable text resolves through Language when read.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Objects;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    /** Null for a literal; the translation arguments otherwise. */
    private final Object[] args;

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }

    @Override public String getString() {
        if (args == null) return text;
        String pattern = Language.getInstance().getOrDefault(text);
        Object[] values = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        // Uses Java's String.format, which takes more specifiers than Minecraft's own parser of %s
        // and %1$s.
        try { return String.format(pattern, values); } catch (IllegalFormatException e) { return pattern; }
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && text.equals(m.text) && Arrays.equals(args, m.args);
    }

    @Override public int hashCode() { return Objects.hash(text, Arrays.hashCode(args)); }
    @Override public String toString() { return getString(); }
}
