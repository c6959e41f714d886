package com.solrizo.solrizo.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The app's local content provider (Solrizo.db behind the authority com.solrizo.solrizo). The searched terms it
 * keeps are SearchActivityTest's, the recently viewed products ProductDetailsActivityTest's.
 */
public class LocalDbProviderTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(Uri uri, Object... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) values.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return resolver.insert(uri, values);
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return c.getCount();
        }
    }

    private void invalid(Uri uri) {
        try {
            resolver.query(uri, null, null, null, null);
            fail(uri.toString());
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid uri: " + uri, expected.getMessage());
        }
    }

    /** Directory URIs take the caller's selection; item URIs filter on their last segment and ignore it. */
    @Test
    public void matcherDirectoryAndItemUris() {
        Uri recent = LocalDbContract.RecentProductsEntry.CONTENT_URI;
        insert(recent, "product_id", 101, "product_name", "Gold Ring");
        insert(recent, "product_id", 105, "product_name", "Silver Watch");
        // A product already kept stays as it was: nothing is inserted.
        assertNull(insert(recent, "product_id", 101, "product_name", "Renamed"));
        assertEquals(1, count(recent, "product_name=?", "Gold Ring"));
        assertEquals(2, count(recent, null));
        assertEquals(1, count(Uri.withAppendedPath(recent, "105"), "product_id=?", "101"));
        assertEquals("vnd.android.cursor.dir/com.solrizo.solrizo/recent_products", resolver.getType(recent));
        assertEquals("vnd.android.cursor.item/com.solrizo.solrizo/recent_products", resolver.getType(Uri.withAppendedPath(recent, "105")));

        // Poll voters: an item delete removes every row of the product.
        Uri voter = LocalDbContract.PollVoterEntry.CONTENT_URI;
        insert(voter, "product_id", 7, "creator_token", "a");
        insert(voter, "product_id", 7, "creator_token", "b");
        insert(voter, "product_id", 8, "creator_token", "a");
        assertEquals(2, resolver.delete(Uri.withAppendedPath(voter, "7"), "creator_token=?", new String[]{"a"}));
        assertEquals(1, count(voter, null));

        // "#" takes digits only; unknown tables are refused.
        invalid(Uri.withAppendedPath(recent, "gold-ring"));
        invalid(Uri.parse("content://com.solrizo.solrizo/orders"));
        invalid(Uri.parse("content://com.solrizo.solrizo/creator/7/votes"));
    }
}
