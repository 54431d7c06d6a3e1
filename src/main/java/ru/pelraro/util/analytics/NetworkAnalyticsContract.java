package ru.pelraro.util.analytics;

/**
 * The statements over net_stat.db's stats table: one row per connection class manager, four
 * sample counters per row.
 */
final class NetworkAnalyticsContract {

    /**
     * The managers whose samples are counted: the ones CompositeConnectionClassManager combines.
     */
    static final String[] MANAGERS = {"facebook", "http", "hardware"};

    /**
     * A row per manager, so that incrementCounter finds the row it updates.
     */
    static final String[] INIT_STATEMENTS = {
            "INSERT INTO stats (manager) VALUES ('" + MANAGERS[0] + "');",
            "INSERT INTO stats (manager) VALUES ('" + MANAGERS[1] + "');",
            "INSERT INTO stats (manager) VALUES ('" + MANAGERS[2] + "');"
    };

    /**
     * Sets every counter back to zero; the rows stay.
     */
    static final String CLEAR_QUERY = "UPDATE stats SET poor = 0, moderate = 0, good = 0, excellent = 0;";

    /**
     * One (name, value) pair per manager and counter, the name as manager_counter, e.g.
     * ("http_good", "12").
     */
    static final String SAMPLINGS_QUERY =
            "SELECT manager || '_poor', poor FROM stats"
                    + " UNION ALL SELECT manager || '_moderate', moderate FROM stats"
                    + " UNION ALL SELECT manager || '_good', good FROM stats"
                    + " UNION ALL SELECT manager || '_excellent', excellent FROM stats;";

    private NetworkAnalyticsContract() {
    }
}
