/*
 * Holds the table names, column names, create and drop statements and content URIs for five local
 * SQLite tables, one nested class per table. The provider in this package matches the same
 * authority and path segments and builds its SQL from these names, so a changed path or column
 * name has to agree on both sides. Each drop statement uses IF EXISTS, so running it against a
 * database that lacks the table is not an error.
 */
package com.solrizo.solrizo.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocalDbContract {

    static final Uri BASE_CONTENT_URI = Uri.parse("content://com.solrizo.solrizo");

    LocalDbContract() {}

    public static class RecentProductsEntry implements BaseColumns {

        public static final String TABLE_NAME = "RecentlyViewed";

        public static final String COL_PRODUCT_ID = "product_id";
        public static final String COL_PRODUCT_NAME = "product_name";
        public static final String COL_SELLING_PRICE = "product_selling_price";
        public static final String COL_IMAGE_URL = "product_image_url";

        /**
         * _ID has no AUTOINCREMENT here, so SQLite may reuse the id of a deleted last row. A plain
         * INSERT or UPDATE that would duplicate product_id is skipped rather than failing, keeping
         * the row already stored for that product.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY, " +
                        COL_PRODUCT_ID + " INTEGER UNIQUE ON CONFLICT IGNORE, " +
                        COL_PRODUCT_NAME + " TEXT, " +
                        COL_SELLING_PRICE + " TEXT, " +
                        COL_IMAGE_URL + " TEXT" + ")";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalDbContract.BASE_CONTENT_URI, "recent_products");

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class SearchedItemsEntry implements BaseColumns {

        public static final String TABLE_NAME = "search_table";

        public static final String COL_SEARCHED_TERM = "searched_term";

        /**
         * searched_term carries no UNIQUE constraint, so storing the same term twice yields two
         * rows with different ids.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COL_SEARCHED_TERM + " TEXT" + ");";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalDbContract.BASE_CONTENT_URI, "searched_items");

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class LineItemsEntry implements BaseColumns {

        public static final String TABLE_NAME = "line_items";

        public static final String COL_SKU = "sku";
        public static final String COL_EAN = "ean";
        public static final String COL_PRODUCT_NAME = "product_name";
        public static final String COL_PRODUCT_QUANTITY = "product_quantity";
        public static final String COL_PRODUCT_PRICE = "product_price";

        /**
         * Quantity is an INTEGER but the price is kept as TEXT, so the price comes back as a
         * string.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COL_SKU + " TEXT, " +
                        COL_EAN + " TEXT, " +
                        COL_PRODUCT_NAME + " TEXT, " +
                        COL_PRODUCT_QUANTITY + " INTEGER, " +
                        COL_PRODUCT_PRICE + " TEXT" + ");";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalDbContract.BASE_CONTENT_URI, "line_items");

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class PollCreatorEntry implements BaseColumns {

        public static final String TABLE_NAME = "poll_creator";

        public static final String COL_PRODUCT_ID = "product_id";
        public static final String COL_CREATOR_TOKEN = "creator_token";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COL_PRODUCT_ID + " INTEGER, " +
                        COL_CREATOR_TOKEN + " TEXT" + ");";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalDbContract.BASE_CONTENT_URI, "creator");

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Unlike the other entries this class does not implement BaseColumns and its table has no _id
     * column, so rows are told apart only by SQLite's implicit rowid, which is what the provider's
     * insert returns.
     */
    public static class PollVoterEntry {

        public static final String TABLE_NAME = "poll_voter";

        public static final String COL_PRODUCT_ID = "product_id";
        public static final String COL_CREATOR_TOKEN = "creator_token";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COL_PRODUCT_ID + " INTEGER, " +
                        COL_CREATOR_TOKEN + " TEXT" + ");";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalDbContract.BASE_CONTENT_URI, "voter");

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
