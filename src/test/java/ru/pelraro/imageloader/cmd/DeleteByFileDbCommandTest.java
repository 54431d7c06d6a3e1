/*
 * Checks DeleteByFileDbCommand against the image cache's content provider. Two rows are stored for
 * two files, the command deletes by one file path, and the test reads back the keys that are left.
 * Setup first creates DiskCacheContentProvider under its authority and then registers an
 * ImageParametersProvider in the Locator. Both steps happen before any row is written through
 * ImageParametersTable.
 */
package ru.pelraro.imageloader.cmd;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.database.DiskCacheContentProvider;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.utils.Locator;

/**
 * The image cache forgets the parameters of a cached file: only the rows of that file go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class DeleteByFileDbCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(DiskCacheContentProvider.class).create("com.my.mailapp.images.cache");
        Locator.from(context).register(ImageParametersProvider.class, new ImageParametersProvider(context));
    }

    @Test
    public void rowsOfTheFileAreDeleted() throws Exception {
        insert("k1", "/cache/a.png");
        insert("k2", "/cache/b.png");

        // execute runs the command on the selector's executor, and getOrThrow waits up to 20
        // seconds for the count of deleted rows.
        Integer deleted = new DeleteByFileDbCommand(context, "/cache/a.png")
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        assertEquals(Integer.valueOf(1), deleted);
        assertEquals(Collections.singletonList("k2"), storedKeys());
    }

    private void insert(String key, String file) {
        ContentValues values = new ContentValues();
        // _id holds the key and _data the file path; the command matches on the path, so the keys
        // only need to differ.
        values.put("_id", key);
        values.put("_data", file);
        ImageParametersTable.getProvider(context).insertValues(values);
    }

    private List<String> storedKeys() {
        List<String> keys = new ArrayList<>();
        // Ordering by _id makes the list comparable whatever order the provider keeps, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = ImageParametersTable.getProvider(context).query(new String[]{"_id"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        return keys;
    }
}
