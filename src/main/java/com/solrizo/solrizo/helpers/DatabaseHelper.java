/*
 * Creates a five-table SQLite schema and provides static helpers that read and write two of those
 * tables through the content provider URIs in LocalDbContract. Search history flows through
 * insertIntoSearchTableAsync: it reads the stored terms, trims the oldest when five exist, then
 * deletes any duplicate and inserts the term as the newest row. Cart line items are replaced
 * wholesale by insertLineItemsAsync and read back by loadLineItemsAsync, whose list reaches the
 * listener on the main thread. Search terms can also be loaded through a LoaderManager cursor
 * loader.
 */
package com.solrizo.solrizo.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.interfaces.LineItemDataLoadListener;
import com.solrizo.solrizo.interfaces.SearchTermsListener;
import com.solrizo.solrizo.providers.LocalDbContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.responsemodel.cartpage.LineItemData;
import models.thankyoupage.ApsalarData;

/**
 * Only the constructor and the two lifecycle callbacks use the SQLiteOpenHelper instance; every
 * other member is static and works through a passed Context or the application context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 7;
    // Name of the database file
    private static final String DATABASE_NAME = "Solrizo.db";

    public DatabaseHelper(Context context) {
        // The stored version of Solrizo.db is compared with DATABASE_VERSION, and a lower stored
        // version leads to onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create all of the tables

        String SQL_CREATE_RECENTLY_VIEWED_TABLE = "CREATE TABLE RecentlyViewed (_id INTEGER PRIMARY KEY, product_id INTEGER UNIQUE ON CONFLICT IGNORE, product_name TEXT, product_selling_price TEXT, product_image_url TEXT)";

        // product_id is UNIQUE with ON CONFLICT IGNORE, so inserting a product already present
        // keeps the first row, with its old name, price and image, and reports no error.
        db.execSQL(SQL_CREATE_RECENTLY_VIEWED_TABLE);

        // AUTOINCREMENT makes _id values rise and never be reused, so a term that is deleted and
        // added again gets a larger id than every stored term.
        String SQL_CREATE_SEARCHED_ITEMS_TABLE = "CREATE TABLE search_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, searched_term TEXT);";

        db.execSQL(SQL_CREATE_SEARCHED_ITEMS_TABLE);

        // Price is TEXT while quantity is INTEGER; readLineItems reads them back with getString
        // and getInt to match.
        String SQL_CREATE_LINE_ITEMS_TABLE = "CREATE TABLE line_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, sku TEXT, ean TEXT, product_name TEXT, product_quantity INTEGER, product_price TEXT);";

        db.execSQL(SQL_CREATE_LINE_ITEMS_TABLE);

        String SQL_CREATE_POLL_CREATOR_TABLE = "CREATE TABLE poll_creator (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER, creator_token TEXT);";

        db.execSQL(SQL_CREATE_POLL_CREATOR_TABLE);

        // poll_voter has no _id column, unlike the other four tables, so its rows rely on SQLite's
        // implicit rowid and the same product and token pair can be stored more than once.
        String SQL_CREATE_POLL_VOTER_TABLE = "CREATE TABLE poll_voter (product_id INTEGER, creator_token TEXT);";

        db.execSQL(SQL_CREATE_POLL_VOTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop old tables and create a new table
        db.execSQL("DROP TABLE IF EXISTS RecentlyViewed");
        db.execSQL("DROP TABLE IF EXISTS search_table");
        db.execSQL("DROP TABLE IF EXISTS line_items");
        db.execSQL("DROP TABLE IF EXISTS poll_creator");
        db.execSQL("DROP TABLE IF EXISTS poll_voter");

        // onCreate runs only after all five drops because its CREATE TABLE statements have no IF
        // NOT EXISTS and would fail on a table still present. Every table is dropped whatever
        // oldVersion is, so any version bump erases recently viewed products, search history, line
        // items and poll data.
        onCreate(db);
    }

    /*
    Add a searched term into database
     */
    private static void saveSearchedTerm(Context context, String keyword) {

        try {

            if (hasSearchedTerm(context, keyword)) {
                // Remove the existing entry so the term is stored again as the latest one
                deleteExistingSearchedTerm(context, keyword);
            }

            ContentValues searchedValue = new ContentValues();
            searchedValue.put("searched_term", keyword);

            // After the delete, the insert gives the row a higher _id than any other row. A
            // failure in the check, delete or insert is printed and swallowed, so the caller
            // cannot tell whether the term was saved.
            context.getContentResolver().insert(LocalDbContract.SearchedItemsEntry.CONTENT_URI, searchedValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    Check if a searched term already exists in database
     */
    private static boolean hasSearchedTerm(Context context, String keyword) {

        try {

            // Any matching row makes the check true; only the row count is read, not the row
            // contents.
            Cursor cursor = context.getContentResolver().query(
                    LocalDbContract.SearchedItemsEntry.CONTENT_URI,
                    null,
                    "searched_term=?",
                    new String[]{keyword},
                    null);

            // A null cursor, an empty result and an exception all give false. When the check
            // fails, saveSearchedTerm inserts without deleting first.
            if (cursor == null) {
                return false;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            }

            cursor.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /*
    Get the list of all searched terms in order of latest to oldest
    This is to be called in a separate thread.
     */
    public static ArrayList<String> getAllSearchedTerms(Context context) {

        ArrayList<String> searchedTerms = new ArrayList<>();

        try {

            // No selection or sort order is passed, so rows come in whatever order the provider
            // returns. The reverse below yields latest-first only if that order is oldest-first,
            // such as ascending _id.
            Cursor cursor = context.getContentResolver().query(
                    LocalDbContract.SearchedItemsEntry.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);

            if (cursor == null) {
                return searchedTerms;
            }

            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if the result lacks searched_term. The catch
                    // then returns the terms gathered so far, without reversing them.
                    searchedTerms.add(cursor.getString(cursor.getColumnIndexOrThrow("searched_term")));
                } while (cursor.moveToNext());
            }

            cursor.close();

            // Example: rows inserted as a, b, c become [c, b, a]. Index 0 is the latest and the
            // last index is the oldest, which InsertSearchTermTask relies on when trimming.
            Collections.reverse(searchedTerms);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return searchedTerms;
    }

    /*
    Load the list of all searched terms async
     */
    public static void loadSearchedTermsAsync(final Context context, LoaderManager loaderManager,
                                              final SearchTermsListener loadListener) {

        try {

            // 1916 is the loader id within this LoaderManager. initLoader reuses an existing
            // loader with that id, so a repeat call swaps in these callbacks and gets the current
            // cursor instead of starting a second query.
            loaderManager.initLoader(1916, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                    onSearchTermsCursorLoaded(loader, cursor);
                }

                // Nothing needs releasing here because the terms are copied into a new list and no
                // reference to the cursor is kept.
                @Override
                public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                    // Do nothing
                }

                @NonNull
                @Override
                public Loader<Cursor> onCreateLoader(int arg0, @Nullable Bundle arg1) {
                    return new CursorLoader(context, LocalDbContract.SearchedItemsEntry.CONTENT_URI, null, null, null, null);
                }

                // The cursor belongs to the CursorLoader, which closes it, so it is read here but
                // not closed. A null listener skips reading altogether.
                public void onSearchTermsCursorLoaded(@NonNull Loader<Cursor> loader, Cursor cursor) {

                    try {

                        if (loadListener == null) {
                            return;
                        }

                        // Unlike getAllSearchedTerms, this list is not reversed, so listeners
                        // receive the terms in provider order.
                        List<String> searchTerms = new ArrayList<>();

                        if (cursor.moveToFirst()) {
                            do {
                                searchTerms.add(cursor.getString(cursor.getColumnIndexOrThrow("searched_term")));
                            } while (cursor.moveToNext());
                        }

                        loadListener.onSearchTermsLoaded(searchTerms);

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Delete a searched term from database
     */
    public static void deleteExistingSearchedTerm(final Context context, final String searchTerm) {

        try {

            // Deletes every row whose text equals searchTerm, so duplicates left after a failed
            // existence check are removed together.
            context.getContentResolver().delete(LocalDbContract.SearchedItemsEntry.CONTENT_URI,
                    "searched_term=?", new String[]{searchTerm});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Load the list of line items from database in background
     */
    public static void loadLineItemsAsync(LineItemDataLoadListener loadListener) {

        // execute() runs readLineItems on a background thread and passes its list to onPostExecute
        // on the main thread, so the listener is called on the UI thread.
        new LoadLineItemsTask(loadListener).execute();
    }

    /**
     * AsyncTask to load the cursor in background thread
     */
    private static class LoadLineItemsTask extends AsyncTask<Void, Void, List<ApsalarData>> {

        /**
         * Kept until the task finishes. A null listener lets the task run and then drops its
         * result.
         */
        private LineItemDataLoadListener loadListener;

        LoadLineItemsTask(LineItemDataLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        protected List<ApsalarData> doInBackground(Void... params) {
            return loadLineItems(params);
        }

        @Override
        protected void onPostExecute(List<ApsalarData> result) {
            notifyLineItemsLoaded(result);
        }

        protected List<ApsalarData> loadLineItems(Void... params){
            return readLineItems();
        }

        protected void notifyLineItemsLoaded(List<ApsalarData> lineItemDataList){
            super.onPostExecute(lineItemDataList);
            if(loadListener == null){
                return;
            }
            loadListener.onLineItemsDataLoaded(lineItemDataList);
        }

        private List<ApsalarData> readLineItems(){

            List<ApsalarData> lineItemDataList = new ArrayList<>();

            try {

                // Columns are looked up with getColumnIndex, which returns -1 rather than throwing
                // when a name is absent.
                Cursor cursor = MyApplication.getAppContext().getContentResolver().query(LocalDbContract.LineItemsEntry.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);

                if (cursor == null) {
                    return lineItemDataList;
                }

                // Each row becomes one ApsalarData holding name, sku, price text, integer quantity
                // and ean. A null cursor, no rows or a caught exception all still return a list,
                // never null.
                if (cursor.moveToFirst()) {
                    do {

                        ApsalarData apsalarData = new ApsalarData();
                        apsalarData.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                        apsalarData.setProductSku(cursor.getString(cursor.getColumnIndex("sku")));
                        apsalarData.setProductPrice(cursor.getString(cursor.getColumnIndex("product_price")));
                        apsalarData.setProductQuantity(cursor.getInt(cursor.getColumnIndex("product_quantity")));
                        apsalarData.setProductEan(cursor.getString(cursor.getColumnIndex("ean")));

                        lineItemDataList.add(apsalarData);
                    } while (cursor.moveToNext());
                }

                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return lineItemDataList;
        }
    }

    /*
    Insert the searched term into database
     */
    public static void insertIntoSearchTableAsync(String searchedTerm) {

        // Each call starts a new task. AsyncTask.execute queues tasks on one shared serial
        // executor, so two calls run their read, trim and save steps one after the other rather
        // than interleaved.
        new InsertSearchTermTask(searchedTerm).execute();
    }

    /*
    Task to insert the search term into database.
     */
    private static class InsertSearchTermTask extends AsyncTask<Void, Void, Void> {

        private String searchedTerm;

        InsertSearchTermTask(String searchedTerm) {
            this.searchedTerm = searchedTerm;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return insertSearchTermInBackground(params);
        }

        protected Void insertSearchTermInBackground(Void... params) {
            try {

                // Keeps at most five terms. With five stored and the new term not among them, the
                // oldest (last in the latest-first list) is deleted before saving. A term already
                // stored is deleted and re-added as the latest, keeping five.
                ArrayList<String> searchedTerms = getAllSearchedTerms(MyApplication.getAppContext());
                if (searchedTerms.size() >= 5 && !searchedTerms.contains(searchedTerm)) {
                    String termToRemove = searchedTerms.get(searchedTerms.size() - 1);
                    DatabaseHelper.deleteExistingSearchedTerm(MyApplication.getAppContext(), termToRemove);
                }

                // Example: stored latest-first [e, d, c, b, a] and term f: a is deleted, then f is
                // saved, giving [f, e, d, c, b]. For term c nothing is trimmed, and
                // saveSearchedTerm moves c to the front as [c, e, d, b, a]. At most one term is
                // removed per call, so a table already holding more than five keeps more than
                // five.
                DatabaseHelper.saveSearchedTerm(MyApplication.getAppContext(), searchedTerm);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /*
    Insert the line items into database
     */
    public static void insertLineItemsAsync(List<LineItemData> lineItemDataList) {

        // The write runs in a background task, and no listener is told when it finishes.
        new InsertLineItemsTask(lineItemDataList).execute();
    }

    /*
    Task to insert line items into database
     */
    private static class InsertLineItemsTask extends AsyncTask<Void, Void, Void> {

        private List<LineItemData> lineItems;

        InsertLineItemsTask(List<LineItemData> lineItems) {
            this.lineItems = lineItems;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return insertLineItemsInBackground(params);
        }

        protected Void insertLineItemsInBackground(Void... params) {

            replaceLineItems(lineItems);

            return null;
        }

        private void replaceLineItems(List<LineItemData> lineItemDataList){

            // A null list leaves the stored items untouched, while an empty list still clears the
            // table.
            if (lineItemDataList == null) {
                return;
            }

            try {

                // Delete items from table
                MyApplication.getAppContext().getContentResolver().delete(LocalDbContract.LineItemsEntry.CONTENT_URI, null, null);

                // Reinsert
                for (LineItemData lineItemData : lineItemDataList) {

                    ContentValues values = new ContentValues();
                    // A null variant or product throws here. The catch then ends the loop, leaving
                    // the table cleared above with only the rows inserted before the failure.
                    values.put("sku", lineItemData.getVariant().getProduct().getSku());
                    values.put("ean", lineItemData.getVariant().getEan());
                    values.put("product_name", lineItemData.getName());
                    values.put("product_price", lineItemData.getSellingPrice());
                    values.put("product_quantity", lineItemData.getQuantity());

                    MyApplication.getAppContext().getContentResolver().insert(LocalDbContract.LineItemsEntry.CONTENT_URI, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
