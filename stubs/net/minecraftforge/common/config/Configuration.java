/*
 * Keeps categories as dotted names, each mapping keys to a Property in insertion order, filled by
 * load from the file and by the get methods, which add a missing key with its default and set
 * changed. Every get call also stamps the key's type letter and comment, so keys read from the
 * file but never asked for are saved without a comment. save writes each top-level category,
 * nesting its direct children inside it recursively, then clears changed.
 */
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Forge's configuration file, in Forge's layout: <code>name {</code> ... <code>}</code>
 * category blocks, a block inside a block being the category {@code outer.inner}; {@code #}
 * comment lines; typed lines {@code B:key=value}, {@code I:key=value}, {@code S:key=value}; and
 * lists {@code S:key <}, one value a line, closed by a line {@code >}.
 *
 * <p>A key read from the file keeps its text as written; a key missing from it takes its default
 * and marks the configuration changed.</p>
 */
public class Configuration {
    private static final String INDENT = "    ";

    private final File file;
    private final Map<String, String> categoryComments = new LinkedHashMap<>();
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file, when it exists. */
    public void load() {
        if (!file.exists()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException unreadable) {
            throw new UncheckedIOException(unreadable);
        }
        String category = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.endsWith("{")) {
                String name = line.substring(0, line.length() - 1).trim();
                category = category == null ? name : category + "." + name;
                category(category);
            } else if (line.equals("}") && category != null) {
                int dot = category.lastIndexOf('.');
                category = dot < 0 ? null : category.substring(0, dot);
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                int equals = line.indexOf('=');
                if (equals >= 0) {
                    category(category).put(line.substring(2, equals).trim(),
                            new Property(line.charAt(0), line.substring(equals + 1), null));
                } else if (line.endsWith("<")) {
                    List<String> values = new ArrayList<>();
                    while (++i < lines.size() && !lines.get(i).trim().equals(">")) {
                        values.add(lines.get(i).trim());
                    }
                    category(category).put(line.substring(2, line.length() - 1).trim(),
                            new Property(line.charAt(0), "", values.toArray(new String[values.size()])));
                }
            }
        }
    }

    public Property get(String category, String key, int defaultValue, String comment, int minValue, int maxValue) {
        return get(category, key, new Property('I', String.valueOf(defaultValue), null),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, new Property('B', String.valueOf(defaultValue), null), comment);
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        return get(category, name, new Property('S', defaultValue, null), comment).getString();
    }

    public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
        Property property = get(category, name, new Property('S', "", defaultValues.clone()), comment);
        return property.list == null ? new String[] {property.value} : property.list.clone();
    }

    public void addCustomCategoryComment(String category, String comment) {
        category(category);
        categoryComments.put(category, comment);
    }

    public boolean hasChanged() {
        return changed;
    }

    /** Writes every category and key back to the file. */
    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (String category : categories.keySet()) {
            if (category.indexOf('.') < 0) {
                write(out, category, "");
            }
        }
        try {
            File folder = file.getAbsoluteFile().getParentFile();
            if (folder != null) {
                Files.createDirectories(folder.toPath());
            }
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException unwritable) {
            throw new UncheckedIOException(unwritable);
        }
        changed = false;
    }

    private Property get(String category, String key, Property fallback, String comment) {
        Map<String, Property> keys = category(category);
        Property property = keys.get(key);
        if (property == null) {
            property = fallback;
            keys.put(key, property);
            changed = true;
        }
        property.type = fallback.type;
        property.comment = comment;
        return property;
    }

    /** The keys of a category, creating it and the categories it lies in. */
    private Map<String, Property> category(String name) {
        Map<String, Property> keys = categories.get(name);
        if (keys == null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                category(name.substring(0, dot));
            }
            keys = new LinkedHashMap<>();
            categories.put(name, keys);
        }
        return keys;
    }

    private void write(StringBuilder out, String category, String indent) {
        String comment = categoryComments.get(category);
        out.append('\n');
        if (comment != null) {
            out.append(indent).append("# ").append(comment).append('\n');
        }
        out.append(indent).append(category.substring(category.lastIndexOf('.') + 1)).append(" {\n");
        String inner = indent + INDENT;
        String between = "";
        for (Map.Entry<String, Property> entry : categories.get(category).entrySet()) {
            Property property = entry.getValue();
            out.append(between);
            between = "\n";
            if (property.comment != null) {
                out.append(inner).append("# ").append(property.comment).append('\n');
            }
            out.append(inner).append(property.type).append(':').append(entry.getKey());
            if (property.list == null) {
                out.append('=').append(property.value).append('\n');
            } else {
                out.append(" <\n");
                for (String value : property.list) {
                    out.append(inner).append(INDENT).append(value).append('\n');
                }
                out.append(inner).append(">\n");
            }
        }
        for (String child : categories.keySet()) {
            if (child.startsWith(category + ".") && child.indexOf('.', category.length() + 1) < 0) {
                write(out, child, inner);
            }
        }
        out.append(indent).append("}\n");
    }
}
