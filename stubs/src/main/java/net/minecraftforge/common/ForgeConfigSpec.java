// Stand-in for Forge: config values read from a file of key = value lines.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /** Reads the file; a missing file, key, bad or out-of-range value gives the default. */
    public void load(Path file) {
        Map<String, String> raw = read(file);
        // A bad or out-of-range value is replaced by the default only in memory, and the file is
        // never written; Forge's config corrects such values and saves the corrected file.
        values.forEach(v -> v.load(raw.get(v.path)));
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private static Map<String, String> read(Path file) {
        Map<String, String> raw = new HashMap<>();
        if (!Files.isRegularFile(file)) return raw;
        try {
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                int eq = line.indexOf('=');
                // Section headers are skipped and do not prefix the keys after them, so a key
                // under a [section] matches only a value defined by its bare name, unlike Forge's
                // TOML reading, where it sits under the section's path.
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("[") || eq < 0) continue;
                raw.put(plain(line.substring(0, eq)), plain(line.substring(eq + 1)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return raw;
    }

    /** Strips quotes, or a trailing # comment from an unquoted text. */
    private static String plain(String text) {
        String s = text.strip();
        if (s.startsWith("\"")) {
            int end = s.indexOf('"', 1);
            return end < 0 ? s : s.substring(1, end);
        }
        int hash = s.indexOf('#');
        return (hash < 0 ? s : s.substring(0, hash)).strip();
    }

    private static <N extends Comparable<N>> Function<String, N> ranged(Function<String, N> parse, N min, N max) {
        return s -> {
            try {
                N n = parse.apply(s);
                return n.compareTo(min) < 0 || n.compareTo(max) > 0 ? null : n;
            } catch (NumberFormatException e) {
                return null;
            }
        };
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, ranged(Integer::valueOf, min, max)));
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, ranged(Double::valueOf, min, max)));
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Function<String, T> parser;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(String path, T defaultValue, Function<String, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
        }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Config not loaded yet: " + path);
            return value;
        }

        private void load(String raw) {
            T parsed = raw == null ? null : parser.apply(raw);
            value = parsed == null ? defaultValue : parsed;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, Function<String, Integer> parser) {
            super(path, def, parser);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, Function<String, Double> parser) {
            super(path, def, parser);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) {
            super(path, def, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null);
        }
    }
}
