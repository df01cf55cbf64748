package net.minecraftforge.common.config;

/**
 * Stand-in for one key of Forge's configuration file: its text as written, or its list of values,
 * with the type letter and comment it is saved with.
 */
public class Property {
    char type;
    String comment;
    final String value;
    /** The values of a list key; null for a single value. */
    final String[] list;

    Property(char type, String value, String[] list) {
        this.type = type;
        this.value = value;
        this.list = list;
    }

    public String getString() {
        return value;
    }

    /** The value as an int, or the default when the text is not one. */
    public int getInt(int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException notANumber) {
            return defaultValue;
        }
    }

    /** The value as a boolean, or the default when the text is neither true nor false. */
    public boolean getBoolean(boolean defaultValue) {
        String text = value.trim();
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.parseBoolean(text);
        }
        return defaultValue;
    }
}
