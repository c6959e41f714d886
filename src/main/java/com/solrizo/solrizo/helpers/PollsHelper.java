/*
 * Reads and writes poll creator and voter rows for a product through the app's content provider.
 * Each operation runs on its own AsyncTask, so the ContentResolver call stays off the main thread.
 * The inserts and the delete report nothing back. The two get methods hand their result to a
 * listener in onPostExecute, on the main thread. Every query and delete selects by product_id, and
 * failures inside a task are printed and become a null result or a skipped write.
 */
package com.solrizo.solrizo.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.interfaces.CreatorDataCheckListener;
import com.solrizo.solrizo.interfaces.VoteAbleProductCheckListener;
import com.solrizo.solrizo.providers.LocalDbContract.PollCreatorEntry;
import com.solrizo.solrizo.providers.LocalDbContract.PollVoterEntry;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.productdetails.polls.CreatorData;
import models.responsemodel.productdetails.polls.VoterData;

public class PollsHelper {

    private PollsHelper(){

    }

    /**
     * Each call builds a new task, since an AsyncTask instance can run only once.
     */
    public static void insertCreatorDataAsync(CreatorData creatorData){
        new InsertCreatorDataTask(creatorData).execute();
    }

    public static void insertVoterDataAsync(VoterData voterData){
        new InsertVoterDataTask(voterData).execute();
    }

    /**
     * The listener gets the first matching creator row, or null when none exists or the query
     * fails.
     */
    public static void getCreatorDataAsync(long productId, CreatorDataCheckListener creatorDataCheckListener){
        new GetCreatorDataTask(productId,creatorDataCheckListener).execute();
    }

    /**
     * The listener gets every voter row for the product: an empty list when there are none, or
     * null when the query fails.
     */
    public static void getVoterDataAsync(long productId, VoteAbleProductCheckListener voteAbleProductCheckListener){
        new GetVoterDataTask(productId, voteAbleProductCheckListener).execute();
    }

    /**
     * Removes voter rows only; creator rows for the product are left in place.
     */
    public static void deleteVoteAbleProduct(long productId){
        new DeleteVoteAbleProductTask(productId).execute();
    }

    //AsyncTask to delete the Poll Voter Data from Database
    public static class DeleteVoteAbleProductTask extends AsyncTask<Void,Void,Void>{

        private long productId;

        public DeleteVoteAbleProductTask(long productId){
            this.productId = productId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            deleteFromDatabase();

            return null;
        }

        /**
         * Deletes every voter row whose product_id matches. The id goes in as a selection argument
         * string, e.g. 42 becomes "42".
         */
        private void deleteFromDatabase(){
            try {
                //get content resolver
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();

                //delete from Database
                contentResolver.delete(PollVoterEntry.CONTENT_URI, "product_id=?", new String[]{String.valueOf(this.productId)});
            }catch (Exception e){
                // A failure is only printed; this task has no listener to tell.
                e.printStackTrace();
            }
        }
    }

    //AsyncTask to Retrieve the Poll Creator Data from the database
    private static class GetCreatorDataTask extends AsyncTask<Void,Void,CreatorData>{

        private long productId;
        /**
         * May be null; deliverResult then drops the result.
         */
        private CreatorDataCheckListener creatorDataCheckListener;

        GetCreatorDataTask(long productId,CreatorDataCheckListener creatorDataCheckListener){
            this.productId = productId;
            this.creatorDataCheckListener = creatorDataCheckListener;
        }

        @Override
        protected CreatorData doInBackground(Void... voids) {

            return queryInBackground();
        }

        @Override
        protected void onPostExecute(CreatorData creatorData) {
            super.onPostExecute(creatorData);

            // onPostExecute runs on the main thread, so the listener is called there.
            deliverResult(creatorData);
        }

        protected CreatorData queryInBackground(){
            CreatorData creatorData = null;

            creatorData = queryCreatorData();

            return creatorData;
        }

        protected void deliverResult(CreatorData creatorData){
            if(creatorDataCheckListener==null)
                return;

            creatorDataCheckListener.onDataChecked(creatorData);
        }

        private CreatorData queryCreatorData(){
            try {
                //get content resolver
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();

                //cursor
                Cursor cursor = contentResolver.query(PollCreatorEntry.CONTENT_URI, null, "product_id=?", new String[]{String.valueOf(productId)}, null);

                // A null cursor is treated the same as finding no row.
                if(cursor==null)
                    return null;

                // Only the first row is read, so any further creator rows for the same product are
                // ignored.
                if(cursor.moveToFirst()){
                    CreatorData creatorData = new CreatorData();
                    // getColumnIndex returns -1 for a missing column, and reading index -1 throws,
                    // which the catch turns into a null result.
                    String creator_token = cursor.getString(cursor.getColumnIndex("creator_token"));
                    long product_id = cursor.getLong(cursor.getColumnIndex("product_id"));
                    creatorData.setCreatorToken(creator_token);
                    creatorData.setProductId(product_id);
                    cursor.close();
                    return creatorData;
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    //AsyncTask to retrieve the Poll Voter Data from the database.
    private static class GetVoterDataTask extends AsyncTask<Void,Void,List<VoterData>>{

        private long productId;
        /**
         * May be null; deliverResult then drops the list.
         */
        private VoteAbleProductCheckListener voteAbleProductCheckListener;

        GetVoterDataTask(long productId, VoteAbleProductCheckListener voteAbleProductCheckListener){
            this.productId = productId;
            this.voteAbleProductCheckListener = voteAbleProductCheckListener;
        }

        @Override
        protected List<VoterData> doInBackground(Void... voids) {

            return queryInBackground();
        }

        @Override
        protected void onPostExecute(List<VoterData> voterDataList) {
            super.onPostExecute(voterDataList);

            deliverResult(voterDataList);
        }

        protected List<VoterData> queryInBackground(){
            List<VoterData> voterDataList = null;

            voterDataList = queryVoterData();

            return voterDataList;
        }

        protected void deliverResult(List<VoterData> voterDataList){
            super.onPostExecute(voterDataList);

            if(voteAbleProductCheckListener==null)
                return;

            voteAbleProductCheckListener.onVoteAbleDataChecked(voterDataList);
        }

        private List<VoterData> queryVoterData(){
            try {
                //instance of content resolver
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();

                //cursor
                Cursor cursor = contentResolver.query(PollVoterEntry.CONTENT_URI, null, "product_id=?", new String[]{String.valueOf(productId)}, null);

                // A null cursor yields null, whereas a product with no rows yields an empty list.
                if(cursor==null)
                    return null;

                List<VoterData> voterDataList = new ArrayList<>();

                // moveToFirst is false when there are no rows, so the loop is skipped and the
                // empty list is returned; otherwise the do-while builds one VoterData per row.
                if(cursor.moveToFirst()){
                    do {
                        VoterData voterData = new VoterData();
                        // Voter rows are read through the same creator_token and product_id
                        // columns as creator rows.
                        String creator_token = cursor.getString(cursor.getColumnIndex("creator_token"));
                        long product_id = cursor.getLong(cursor.getColumnIndex("product_id"));
                        voterData.setCreatorToken(creator_token);
                        voterData.setProductId(product_id);
                        voterDataList.add(voterData);
                    }while (cursor.moveToNext());
                }
                cursor.close();
                return voterDataList;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    //AsyncTask to insert Voter Data to the database.
    private static class InsertVoterDataTask extends AsyncTask<Void,Void,Void>{

        private VoterData voterData;

        InsertVoterDataTask(VoterData voterData){
            this.voterData = voterData;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return insertInBackground();
        }

        protected Void insertInBackground(){
            insertVoterData();
            return null;
        }

        /**
         * Writes the model's product_id and creator_token as given, with no check here for an
         * existing row with the same pair.
         */
        private void insertVoterData(){
            try {
                //initializing ContentValues
                ContentValues values = new ContentValues();
                values.put("product_id",voterData.getProductId());
                values.put("creator_token",voterData.getCreatorToken());

                //instance of ContentResolver
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();
                // The Uri returned by insert is discarded, so the caller cannot tell whether the
                // row was written.
                contentResolver.insert(PollVoterEntry.CONTENT_URI,values);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //AsyncTask to insert Creator Data to the database.
    private static class InsertCreatorDataTask extends AsyncTask<Void,Void,Void>{

        private CreatorData creatorData;

        InsertCreatorDataTask(CreatorData creatorData){
            this.creatorData = creatorData;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return insertInBackground();
        }

        protected Void insertInBackground(){
            insertCreatorData();
            return null;
        }

        /**
         * Writes to the creator table. No method in this class deletes these rows.
         */
        private void insertCreatorData(){
            try {
                //initializing ContentValues
                ContentValues values = new ContentValues();
                values.put("product_id",creatorData.getProductId());
                values.put("creator_token",creatorData.getCreatorToken());

                //instance of ContentResolver
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();
                contentResolver.insert(PollCreatorEntry.CONTENT_URI,values);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
