/*
 * Checks CleanNoMediaFilesCmd on two temporary directories. Each holds a .nomedia marker, and one
 * of them also holds a photo. The param takes a directory filter that accepts both and the set of
 * marker files to consider, and the command returns how many it deleted.
 */
package ru.pelraro.data.cmd.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * A ".nomedia" marker goes, with its emptied directory, only where nothing else is left beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanNoMediaFilesCmdTest {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesOnlyMarkersOfOtherwiseEmptyDirectories() throws Exception {
        File empty = tmp.newFolder("empty");
        File emptyMarker = new File(empty, ".nomedia");
        assertTrue(emptyMarker.createNewFile());
        File full = tmp.newFolder("full");
        File fullMarker = new File(full, ".nomedia");
        assertTrue(fullMarker.createNewFile());
        assertTrue(new File(full, "photo.jpg").createNewFile());

        CleanNoMediaFilesCmd.Param param = new CleanNoMediaFilesCmd.Param(
                dir -> dir.equals(empty) || dir.equals(full),
                new HashSet<>(Arrays.asList(emptyMarker, fullMarker)));
        Integer deleted = new CleanNoMediaFilesCmd(param)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // One deletion is counted, though the emptied directory is removed as well.
        assertEquals(Integer.valueOf(1), deleted);
        assertFalse(empty.exists());
        // This marker stays because photo.jpg is still beside it.
        assertTrue(fullMarker.exists());
    }
}
