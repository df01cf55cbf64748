package com.veldemex.wizarddresscode.config;

/**
 * One thing wrong with the configuration that is worth telling an operator about.
 *
 * <p>Problems are collected while the configuration is processed and reported later.</p>
 */
public final class ConfigProblem
{
    /**
     * Kind lets callers tell problems apart without parsing the detail text.
     */
    public enum Kind
    {
        /** A school with no items configured, so its spells will be refused. */
        EMPTY_SCHOOL_LIST,

        /** A configured item that resolves to no item in the registry - a typo, or an unloaded mod. */
        UNKNOWN_ITEM,

        /** A configured value that is not valid and was replaced by another value. */
        INVALID_VALUE
    }

    private final Kind kind;

    /** The config key the problem refers to, e.g. {@code gear.generic}. */
    private final String key;

    /** Human text: what is wrong and what, if anything, was substituted in its place. */
    private final String detail;

    /**
     * Private, so problems are only built through the factories below, which pair each kind with
     * its key and wording.
     */
    private ConfigProblem(Kind kind, String key, String detail)
    {
        this.kind = kind;
        this.key = key;
        this.detail = detail;
    }

    public static ConfigProblem emptySchoolList(SchoolKey school)
    {
        // The key is the school's list key: "gear." followed by the school's config key.
        return new ConfigProblem(Kind.EMPTY_SCHOOL_LIST, "gear." + school.configKey(),
                "no items configured, so no set can satisfy a " + school.configKey()
                        + " school requirement; those spells will be refused");
    }

    public static ConfigProblem unknownItem(String key, String registryName)
    {
        // The name is quoted, so stray spaces or odd characters in the configured value stay
        // visible in the log.
        return new ConfigProblem(Kind.UNKNOWN_ITEM, key, "'" + registryName
                + "' matches no registered item and was ignored");
    }

    public static ConfigProblem invalidValue(String key, String value, String usedInstead)
    {
        return new ConfigProblem(Kind.INVALID_VALUE, key, "'" + value + "' is not valid; using '"
                + usedInstead + "' instead");
    }

    public Kind kind()
    {
        return kind;
    }

    public String key()
    {
        return key;
    }

    /** Single-line, log-ready: {@code gear.generic: ...}. */
    @Override
    public String toString()
    {
        // Example: "gear.generic: 'ebwizardry:wizard_hatt' matches no registered item and was
        // ignored".
        return key + ": " + detail;
    }
}
