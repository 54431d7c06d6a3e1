/*
 * Plans a schema upgrade as a path through a graph whose nodes are version numbers and whose edges
 * are the steps a subclass registers in collectMigrations. Each call to create runs a
 * breadth-first search from the old version and walks the recorded steps back from the new
 * version. It then reverses them into one Migration that applies every step in order on the same
 * database. Steps may skip versions or branch, and the search picks the chain with the fewest
 * steps.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the upgrade of a database from one schema version to another: the subclass registers its
 * migrations as steps between versions, and create finds the shortest chain of steps from the old
 * version to the new one.
 */
public abstract class GraphMigrationFactory {

    private final Context context;

    public GraphMigrationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void collectMigrations(MigrationsCollector collector);

    /**
     * Throws IllegalStateException when no chain of steps leads from oldVersion to newVersion.
     */
    public Migration create(int oldVersion, int newVersion) {
        // A fresh collector on every call, so steps never pile up across calls.
        MigrationsCollector collector = new MigrationsCollector();
        collectMigrations(collector);
        Map<Integer, Step> reachedBy = new HashMap<>();
        Deque<Integer> queue = new ArrayDeque<>();
        queue.add(oldVersion);
        // The start version maps to null, and that null ends the backwards walk below. If
        // oldVersion equals newVersion the search loop never runs, the chain is empty and the
        // returned migration does nothing.
        reachedBy.put(oldVersion, null);
        // Versions leave the queue in the order they were reached, so the first step that reaches
        // a version lies on a shortest chain. Among equally short chains, the step found first
        // wins.
        while (!queue.isEmpty() && !reachedBy.containsKey(newVersion)) {
            int version = queue.poll();
            for (Step step : collector.stepsFrom(version)) {
                // A version already reached keeps its first step, which also stops cycles from
                // being walked again.
                if (!reachedBy.containsKey(step.to)) {
                    reachedBy.put(step.to, step);
                    queue.add(step.to);
                }
            }
        }
        if (!reachedBy.containsKey(newVersion)) {
            throw new IllegalStateException("No migration from " + oldVersion + " to " + newVersion);
        }
        final List<Migration> chain = new ArrayList<>();
        // Example with the mail steps, from 40 to 43: reachedBy holds 41 by 40→41, 42 by 41→42 and
        // 43 by 41→43. The walk collects 41→43, then 40→41, and stops at 40's null. Reversed, the
        // chain is 40→41, 41→43.
        for (Step step = reachedBy.get(newVersion); step != null; step = reachedBy.get(step.from)) {
            chain.add(step.migration);
        }
        Collections.reverse(chain);
        // The steps run one after another on the same db. An exception from one step stops the
        // ones after it.
        return new Migration() {
            @Override
            public void migrate(SQLiteDatabase db) throws SQLException {
                for (Migration migration : chain) {
                    migration.migrate(db);
                }
            }
        };
    }

    /**
     * One edge of the graph: the migration that brings the schema from one version to another.
     */
    private static class Step {
        final Migration migration;
        final int from;
        final int to;

        Step(Migration migration, int from, int to) {
            this.migration = migration;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * The steps between schema versions.
     */
    public static class MigrationsCollector {
        private final List<Step> steps = new ArrayList<>();

        public void addMigration(Migration migration, int fromVersion, int toVersion) {
            steps.add(new Step(migration, fromVersion, toVersion));
        }

        /**
         * Scans every registered step for each version taken from the queue. The result keeps
         * registration order, which settles ties in create.
         */
        List<Step> stepsFrom(int version) {
            List<Step> result = new ArrayList<>();
            for (Step step : steps) {
                if (step.from == version) {
                    result.add(step);
                }
            }
            return result;
        }
    }
}
