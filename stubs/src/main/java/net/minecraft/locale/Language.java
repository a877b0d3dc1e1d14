// Stand-in for Minecraft's Language: en_us texts read from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> namespaces = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** Minecraft's texts, else those of a namespace that the key names in a dot-separated part (key.categories.veldadex). */
    public String getOrDefault(String key) {
        for (String part : ("minecraft." + key).split("\\.")) {
            String value = namespaces.computeIfAbsent(part, Language::read).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> read(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
