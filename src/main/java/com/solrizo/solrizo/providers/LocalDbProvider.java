/*
 * Serves the five tables named in LocalDbContract through a content provider. A UriMatcher turns
 * each request URI into a code. The bare table path picks a whole-table branch that hands the
 * caller's selection, arguments and sort to SQLite. A path with one more segment picks an item
 * branch that instead filters a key column by that segment. Cursors from query watch their URI,
 * and insert, delete and update notify after a write that changed something, so open cursors
 * reload. Each of query, insert, delete and update asks the DatabaseHelper built in onCreate for a
 * database on every call.
 */
package com.solrizo.solrizo.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrizo.solrizo.helpers.DatabaseHelper;

public class LocalDbProvider extends ContentProvider {

    /**
     * A URI matching no pattern yields NO_MATCH (-1), which falls into the default of each switch
     * below and throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Codes pair up per table: the bare path is the whole-table code (1, 4, 6, 8, 10) and
        // path/segment is its item code (2, 3, 5, 7, 9). "#" accepts only digits, so
        // recent_products/abc matches nothing and is rejected.
        URI_MATCHER.addURI("com.solrizo.solrizo", "recent_products", 1);
        URI_MATCHER.addURI("com.solrizo.solrizo", "recent_products/#", 2);
        URI_MATCHER.addURI("com.solrizo.solrizo", "searched_items", 4);
        // "*" lets any text through. The branches for code 3 compare the segment as text, while
        // those for code 5 still read it with ContentUris.parseId, so the sku is compared as the
        // decimal text of a long.
        URI_MATCHER.addURI("com.solrizo.solrizo", "searched_items/*", 3);
        URI_MATCHER.addURI("com.solrizo.solrizo", "line_items", 6);
        URI_MATCHER.addURI("com.solrizo.solrizo", "line_items/*", 5);
        URI_MATCHER.addURI("com.solrizo.solrizo", "creator", 8);
        URI_MATCHER.addURI("com.solrizo.solrizo", "creator/#", 7);
        URI_MATCHER.addURI("com.solrizo.solrizo", "voter", 10);
        URI_MATCHER.addURI("com.solrizo.solrizo", "voter/#", 9);
    }

    /**
     * Set once in onCreate and shared by the four data methods, which fetch a database from it per
     * request instead of keeping one in a field.
     */
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // No database is requested here; the data methods ask the helper for one when they run.
        dbHelper = new DatabaseHelper(getContext());

        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // A readable database is enough because every branch only selects rows.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                // Whole-table branches pass the caller's filter and sort through unchanged, so a
                // null selection returns every row and a null projection every column.
                cursor = database.query(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case 2:
                long id_recent = ContentUris.parseId(uri);
                cursor = database.query(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        projection,
                        LocalDbContract.RecentProductsEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_recent)},
                        null,
                        null,
                        sortOrder
                );
                break;
            case 3:
                // The segment is taken as the search term itself. getLastPathSegment returns it
                // decoded, so a term with spaces or slashes reaches this branch only when encoded
                // inside a single segment.
                String id_search = uri.getLastPathSegment();
                cursor = database.query(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        projection,
                        LocalDbContract.SearchedItemsEntry.COL_SEARCHED_TERM + "=?",
                        new String[]{String.valueOf(id_search)},
                        null,
                        null,
                        sortOrder
                );
                break;
            case 4:
                cursor = database.query(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case 5:
                // parseId throws NumberFormatException for a sku segment that is not a whole
                // number, and a numeric one loses leading zeros, so line_items/007 looks up sku
                // "7".
                long id_item = ContentUris.parseId(uri);
                cursor = database.query(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        projection,
                        LocalDbContract.LineItemsEntry.COL_SKU + "=?",
                        new String[]{String.valueOf(id_item)},
                        null,
                        null,
                        sortOrder
                );
                break;
            case 6:
                cursor = database.query(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case 7:
                // Creator and voter item URIs filter on product_id and can return several rows, as
                // neither table makes that column unique.
                long id_creator = ContentUris.parseId(uri);
                cursor = database.query(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        projection,
                        LocalDbContract.PollCreatorEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_creator)},
                        null,
                        null,
                        sortOrder
                );
                break;
            case 8:
                cursor = database.query(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case 9:
                long id_voter = ContentUris.parseId(uri);
                cursor = database.query(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        projection,
                        LocalDbContract.PollVoterEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_voter)},
                        null,
                        null,
                        sortOrder
                );
                break;
            case 10:
                cursor = database.query(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            default:
                throw new IllegalArgumentException("Invalid uri: " + uri);
        }

        // The cursor observes this URI and, because Android registers it for descendants, the URIs
        // below it too. A cursor opened on a table path therefore also hears the row URI that
        // insert notifies.
        if (cursor != null && getContext() != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Whole-table codes report a vnd.android.cursor.dir type and item codes a
        // vnd.android.cursor.item type, each followed by the authority and table path. An unknown
        // URI throws instead of returning null.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/com.solrizo.solrizo/recent_products";
            case 4:
                return "vnd.android.cursor.dir/com.solrizo.solrizo/searched_items";
            case 6:
                return "vnd.android.cursor.dir/com.solrizo.solrizo/line_items";
            case 8:
                return "vnd.android.cursor.dir/com.solrizo.solrizo/creator";
            case 10:
                return "vnd.android.cursor.dir/com.solrizo.solrizo/voter";
            case 2:
                return "vnd.android.cursor.item/com.solrizo.solrizo/recent_products";
            case 3:
                return "vnd.android.cursor.item/com.solrizo.solrizo/searched_items";
            case 5:
                return "vnd.android.cursor.item/com.solrizo.solrizo/line_items";
            case 7:
                return "vnd.android.cursor.item/com.solrizo.solrizo/creator";
            case 9:
                return "vnd.android.cursor.item/com.solrizo.solrizo/voter";
        }

        throw new IllegalArgumentException("Invalid uri: " + uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id;
        Uri result;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                // CONFLICT_IGNORE means a product_id already present leaves the stored row
                // untouched and drops the new values. The call then reports -1, which
                // buildUriWithId turns into a null result with no notification.
                id = database.insertWithOnConflict(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_IGNORE
                );
                result = buildUriWithId(id, uri);
                break;
            case 2:
                // The item form inserts exactly as the whole-table form does; the segment is not
                // written into the row and only survives as the prefix of the returned URI.
                id = database.insertWithOnConflict(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_IGNORE
                );
                result = buildUriWithId(id, uri);
                break;
            case 3:
            case 4:
                // CONFLICT_REPLACE deletes a conflicting row before inserting. The searched,
                // line-item and creator tables have _id as their only unique key and the voter
                // table has none, so replacement happens only when the values carry an _id already
                // in use; otherwise a new row is added.
                id = database.insertWithOnConflict(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                result = buildUriWithId(id, uri);
                break;
            case 5:
            case 6:
                id = database.insertWithOnConflict(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                result = buildUriWithId(id, uri);
                break;
            case 7:
            case 8:
                id = database.insertWithOnConflict(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                result = buildUriWithId(id, uri);
                break;
            case 9:
            case 10:
                id = database.insertWithOnConflict(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                result = buildUriWithId(id, uri);
                break;
            default:
                throw new IllegalArgumentException("Invalid uri: " + uri);
        }

        // A null result, from a failed or ignored insert, sends no notification and is handed back
        // to the caller as null.
        if (result != null && getContext() != null)
            getContext().getContentResolver().notifyChange(result, null);

        return result;
    }
    /**
     * Appends the SQLite row id to the request URI, not the product id or sku the item patterns
     * filter by. For row 7, an insert through recent_products gives recent_products/7, and one
     * through recent_products/42 gives recent_products/42/7. Ids of 0 or less, which
     * insertWithOnConflict returns on failure or an ignored conflict, yield null. An exception
     * while appending is printed and also yields null.
     */
    private Uri buildUriWithId(long id, Uri oldUri) {
        if (id <= 0)
            return null;

        Uri resultUri = null;
        try {
            resultUri = ContentUris.withAppendedId(oldUri, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int result;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                // SQLiteDatabase documents a count of 0 when the where clause is null, even though
                // all rows go. Clearing a table with a null selection therefore sends no
                // notification, while the selection "1" removes the same rows and reports their
                // count.
                result = database.delete(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case 2:
                // Removes every row with that product_id; the caller's selection is ignored here
                // as in the item queries.
                long id_recent = ContentUris.parseId(uri);

                result = database.delete(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        LocalDbContract.RecentProductsEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_recent)}
                );
                break;
            case 3:
                String id_search = uri.getLastPathSegment();

                result = database.delete(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        LocalDbContract.SearchedItemsEntry.COL_SEARCHED_TERM + "=?",
                        new String[]{String.valueOf(id_search)}
                );
                break;
            case 4:
                result = database.delete(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case 5:
                long id_item = ContentUris.parseId(uri);

                // The sku is parsed as in query, so a non-numeric segment throws before anything
                // is deleted.
                result = database.delete(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        LocalDbContract.LineItemsEntry.COL_SKU + "=?",
                        new String[]{String.valueOf(id_item)}
                );
                break;
            case 6:
                result = database.delete(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case 7:
                long id_creator = ContentUris.parseId(uri);

                result = database.delete(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        LocalDbContract.PollCreatorEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_creator)}
                );
                break;
            case 8:
                result = database.delete(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case 9:
                long id_voter = ContentUris.parseId(uri);

                result = database.delete(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        LocalDbContract.PollVoterEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_voter)}
                );
                break;
            case 10:
                result = database.delete(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Invalid uri: " + uri);
        }

        // Observers hear the request URI itself, not each removed row, and only when at least one
        // row went away.
        if (result > 0 && getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);

        return result;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int result;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A plain update sets no statement-level conflict rule, so the product_id column's
                // ON CONFLICT IGNORE applies. A row whose new product_id would clash stays
                // unchanged and is left out of the count.
                result = database.update(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        contentValues,
                        selection,
                        selectionArgs
                );
                break;
            case 2:
                long id_recent = ContentUris.parseId(uri);

                // UPDATE OR REPLACE overrides that column rule. Setting product_id to 17 through
                // recent_products/42 while a row for 17 exists deletes the old 17 row, and the
                // updated row takes its place.
                result = database.updateWithOnConflict(
                        LocalDbContract.RecentProductsEntry.TABLE_NAME,
                        contentValues,
                        LocalDbContract.RecentProductsEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_recent)},
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                break;
            case 3:
                String id_search = uri.getLastPathSegment();

                // Edits rows whose searched_term equals the decoded segment; REPLACE matters only
                // if the values set an _id that another row holds.
                result = database.updateWithOnConflict(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        contentValues,
                        LocalDbContract.SearchedItemsEntry.COL_SEARCHED_TERM + "=?",
                        new String[]{String.valueOf(id_search)},
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                break;
            case 4:
                result = database.update(
                        LocalDbContract.SearchedItemsEntry.TABLE_NAME,
                        contentValues,
                        selection,
                        selectionArgs
                );
                break;
            case 5:
                long id_item = ContentUris.parseId(uri);

                // Same sku parsing as in query, so a non-numeric segment throws before any write.
                result = database.updateWithOnConflict(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        contentValues,
                        LocalDbContract.LineItemsEntry.COL_SKU + "=?",
                        new String[]{String.valueOf(id_item)},
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                break;
            case 6:
                result = database.update(
                        LocalDbContract.LineItemsEntry.TABLE_NAME,
                        contentValues,
                        selection,
                        selectionArgs
                );
                break;
            case 7:
                long id_creator = ContentUris.parseId(uri);

                result = database.updateWithOnConflict(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        contentValues,
                        LocalDbContract.PollCreatorEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_creator)},
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                break;
            case 8:
                result = database.update(
                        LocalDbContract.PollCreatorEntry.TABLE_NAME,
                        contentValues,
                        selection,
                        selectionArgs
                );
                break;
            case 9:
                long id_voter = ContentUris.parseId(uri);

                result = database.updateWithOnConflict(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        contentValues,
                        LocalDbContract.PollVoterEntry.COL_PRODUCT_ID + "=?",
                        new String[]{String.valueOf(id_voter)},
                        SQLiteDatabase.CONFLICT_REPLACE
                );
                break;
            case 10:
                result = database.update(
                        LocalDbContract.PollVoterEntry.TABLE_NAME,
                        contentValues,
                        selection,
                        selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Invalid uri: " + uri);
        }

        // The count covers only rows the statement matched, so zero matches send nothing. The
        // notification on the request URI reaches cursors watching that URI or one of its parent
        // paths.
        if (result > 0 && getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);

        return result;
    }
}
