/*
 * Keeps a wishlist of variant ids as a string set under the key "wishlist_variant_ids" in the
 * private "wishlist" preferences file. It also acts as a backup agent that registers the "pref"
 * preferences file for backup. Every read goes through getWishedProductIds, which gives an empty
 * set when nothing is stored. The add and remove methods each build a new set from that read and
 * write it back, so the set returned by a read is never changed in place.
 */
package com.solrizo.solrizo.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.SharedPreferences;

import com.solrizo.solrizo.MyApplication;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceWishListData extends BackupAgentHelper {
    private static SharedPreferencesBackupHelper helper;

    @Override
    public void onCreate() {
        // Registers "pref" for backup, which is a different file from the "wishlist" file that the
        // other methods read and write.
        helper = new SharedPreferencesBackupHelper(this,"pref");
        // XML SharedPreferences file name
        // Named key to identify the data in the backup storage
        addHelper("backupkey", helper);
    }

    public static SharedPreferences getSharedPreferences(String prefrenceFile) {
        return MyApplication.getAppContext().getSharedPreferences(prefrenceFile, Context.MODE_PRIVATE);
    }

    public static Set<String> getWishedProductIds(){
        Set<String> wishListFallBack = new HashSet<>();
        return getSharedPreferences("wishlist").getStringSet("wishlist_variant_ids",wishListFallBack);
    }

    public static void setWishedProductId(String WishlistVariantId){
        // Null, the literal text "null" and ids already stored are skipped, so a repeated add
        // writes nothing. For example, stored {a, b} plus c is written back as {a, b, c}.
        if(WishlistVariantId == null || WishlistVariantId.equals("null") || containsMasterVariantid(WishlistVariantId)){
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences("wishlist").edit();
        Set<String> prevset = new HashSet<String>();
        prevset.add(WishlistVariantId);
        String key = "wishlist_variant_ids";
        editor.putStringSet(key, addTwoSets(getWishedProductIds(),prevset));
        // Unlike the apply in removeWishedProduct, commit writes synchronously before returning.
        editor.commit();
    }

    public static void removeAllWishedproductId(){
        SharedPreferences.Editor editor = getSharedPreferences("wishlist").edit();
        editor.remove("wishlist_variant_ids");
        editor.commit();
    }

    public static void removeWishedProduct(String productId){
        try {
            Set<String> prevset = new HashSet<String>();
            prevset.addAll(getWishedProductIds());
            // Removing an id that is not stored leaves the set unchanged, but the set is still
            // written back.
            prevset.remove(productId);
            String key = "wishlist_variant_ids";
            SharedPreferences.Editor editor = getSharedPreferences("wishlist").edit();
            editor.putStringSet(key, prevset);
            editor.apply();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    public static Set<String> addTwoSets(Set<String> set1, Set<String> set2){
        Set<String> set3 = new HashSet<String>(set1);
        set3.addAll(set2);
        return set3;
    }

    public static boolean containsMasterVariantid(String variantId){
        return getWishedProductIds().contains(variantId);
    }
}
