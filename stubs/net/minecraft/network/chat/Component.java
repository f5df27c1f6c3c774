// Stand-in for the game, not its code: only what this mod calls, written from those calls.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Literal or translated text. A key "kind.namespace.name" resolves through
 * assets/namespace/lang/en_us.json on the class path; an unknown key reads as itself.
 */
public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translate;
    private final Object[] args;

    private Component(String text, boolean translate, Object[] args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public String getString() {
        if (!translate) {
            return text;
        }
        // Picks the language file from the key's second segment and reads only en_us, where the
        // game resolves every key against the one loaded language.
        String[] parts = text.split("\\.");
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        String pattern = LANGUAGES.computeIfAbsent(namespace, Component::load).getOrDefault(text, text);
        // String.format honours every format flag here; the game's translatable text substitutes
        // only %s arguments.
        return String.format(pattern, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg)
                .toArray());
    }

    private static Map<String, String> load(String namespace) {
        InputStream in = Component.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public String toString() { return getString(); }
}
