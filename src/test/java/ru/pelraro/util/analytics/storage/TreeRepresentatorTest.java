/*
 * Builds a node tree from a temporary data directory and checks how TreeRepresentator splits it
 * into two maps keyed by paths joined with ">". Tracked paths, their ancestors and "root>caches"
 * go to the first map. Other nodes, such as "root>data>files", go to the second.
 */
package ru.pelraro.util.analytics.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeRepresentatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void trackedPathsGoToTheFirstMapOtherNodesToTheSecond() throws Exception {
        File dataDir = folder.newFolder("data_dir");
        write(new File(dataDir, "databases"), "mail.db", 2 * 1024 * 1024);
        write(new File(dataDir, "files"), "a.bin", 1024);

        // The tree is built to depth 3, enough to reach the files under "databases" and "files".
        Node root = TreeConstructor.buildTree(dataDir, null, 3);
        Pair<Map<String, String>, Map<String, String>> trees = TreeRepresentator.represent(root,
                Arrays.asList("root>data>databases"), new StorageEvaluator());

        // The value for the tracked path comes from StorageEvaluator, here for a directory holding
        // a 2 MiB file.
        assertEquals("2_3", trees.first.get("root>data>databases"));
        assertTrue(trees.first.containsKey("root>data"));
        assertTrue(trees.first.containsKey("root>caches"));
        assertTrue(trees.second.containsKey("root>data>files"));
        assertFalse(trees.first.containsKey("root>data>files"));
    }

    /**
     * Creates the directory and any missing parents, then writes size zero bytes to the file, so
     * only its length counts.
     */
    private static void write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[size]);
        }
    }
}
