/*
 * Lets the user pick a gallery image or take a camera photo, pulls a palette of colors out of it,
 * and turns the checked colors into a category choice and then a product listing. A gallery pick
 * (request 1) is shown and sent to a crop activity (request 3). A camera capture (request 2) is
 * read back from the file chosen by setImageUri. Each image result runs ColorAlgo.compute and
 * builds one dominant checkbox plus two rows of six. The color submit button gathers checked tags
 * into selectedPalette for the palette request, whose reply feeds showCategories; the final submit
 * sends the taxon request and opens ProductListingActivity with the returned url. imageUri,
 * imagePath, colorBoxes, selectedPalette and selectedColors are the state shared between these
 * callbacks.
 */
package com.solrizo.solrizo.activity.matchthedress;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.VolleyErrorHelper;
import com.solrizo.solrizo.utils.ColorAlgo;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the chosen image location and the palette and category selections in fields, because each
 * step runs in a separate activity-result, click or network callback.
 */
public class MatchTheDressActivity extends BaseActivity {

    /**
     * Last taxon list parsed from the palette response; replaced on every response and passed on
     * to showCategories.
     */
    JSONArray taxons;
    /**
     * Last color list parsed from the palette response; showCategories joins it into
     * selectedColors.
     */
    JSONArray colors;

    /**
     * Uri of the picked gallery image, which startCrop sends to the crop activity; the crop result
     * branch then overwrites it with the uri that activity returns.
     */
    private Uri imageUri;
    /**
     * Absolute path of the file the camera writes to. setImageUri sets it before the camera
     * starts, onCreate restores it, and the request 2 branch decodes from it.
     */
    private String imagePath;
    /**
     * Sets every palette size: compute is asked for 15 colors, colorBoxes has 13 slots and each
     * row holds 6 boxes, so these three must stay in step if it changes.
     */
    final int paletteCount = 3;
    /**
     * Slot 0 holds the dominant color box and slots 1 to 12 the row boxes; it stays null until the
     * first image result builds it.
     */
    CheckBox colorBoxes[];
    protected boolean _taken = true;
    protected static final String PHOTO_TAKEN = "photo_taken";
    /**
     * selectedPalette holds each checked box tag followed by "and", for example
     * "10,20,30and200,0,0and"; selectedColors holds the server colors, each preceded by a comma.
     */
    String selectedColors = "", selectedPalette = "";

    /**
     * Handles the three results in one place: request 1 is a gallery pick, 2 a camera capture and
     * 3 a crop. Each successful one shows the image and rebuilds the color checkboxes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(resultCode);
        System.out.println("match the dress activity");
        ImageView image = (ImageView) findViewById(R.id.image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;

        // w / 6 is integer division and is done before the multiply. For w = 1080 and a 5.5 inch
        // diagonal: 180 * 5.5 - 1080 = -90, so the fallback gives (1080 - 100) / 6 = 163. On a 7
        // inch screen the result is 180 * 7 - 1080 = 180.
        int boxwidth = (int) (w / 6 * getScreenDiagonalInches() - w);
        if (boxwidth < 0) {
            boxwidth = (w - 100) / 6;
        }

        // Any result other than RESULT_OK, such as a cancelled picker, leaves the screen as it
        // was.
        if (resultCode == RESULT_OK) {
            System.out.println("RESULT_OK block");

            selectedPalette = "";
            w = displayMetrics.widthPixels;
            LinearLayout ll = (LinearLayout) findViewById(R.id.palette);
            CheckBox col = (CheckBox) findViewById(R.id.color_1);
            TextView dom = (TextView) findViewById(R.id.dom_txt);
            TextView pal = (TextView) findViewById(R.id.pal_text);
            Button b = (Button) findViewById(R.id.button_browse);
            LinearLayout paletteRow1 = (LinearLayout) findViewById(R.id.palette1);
            LinearLayout paletteRow2 = (LinearLayout) findViewById(R.id.palette2);

            Button btn = (Button) findViewById(R.id.colorsubmit);
            Button bSubmit = (Button) findViewById(R.id.colorsubmit);
            Spinner categorySpinner = (Spinner) findViewById(R.id.spinner2);
            Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

            // Hiding the category spinner and the final submit sends a new image back to the color
            // step, so categories from an earlier image cannot be submitted.
            categorySpinner.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);

            ll.setVisibility(View.VISIBLE);
            dom.setVisibility(View.VISIBLE);
            pal.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);

            Bitmap bitmap = null;
            System.out.println("RESULT_OK block 2");
            // The camera wrote to the EXTRA_OUTPUT file, so the picture is read from imagePath,
            // not from the intent. The target size is w - w / 6, e.g. 900 on a 1080 wide screen.
            // If decodeFile returned null, scaleBitmap throws on getWidth and the catch sets the
            // null bitmap as is.
            if (requestCode == 2)//CAMERA_CAPTURE
            {
                System.out.println("CAMERA_CAPTURE block");
                bitmap = decodeFile(getImagePath());
                try{
                    image.setImageBitmap(scaleBitmap(bitmap, w - w / 6, w - w / 6));
                }catch (Exception e){
                    image.setImageBitmap(bitmap);
                }
            }

            // The picker returns a content uri, which is resolved to a file path for decodeFile.
            // The uncropped bitmap is shown and used for the palette now; startCrop then opens the
            // crop, whose result arrives as request 3 and rebuilds everything.
            if (requestCode == 1)//IMAGE_BROWSE
            {
                System.out.println("IMAGE_BROWSE block");
                imageUri = data.getData();
                String path = getRealPathFromUri(imageUri);
                System.out.println(path);
                bitmap = decodeFile(path);
                System.out.println(bitmap);
                try{
                    image.setImageBitmap(scaleBitmap(bitmap, w - w / 6, w - w / 6));
                }catch (Exception e){
                    image.setImageBitmap(bitmap);
                }
                System.out.println(bitmap);
                startCrop();
            }

            if (requestCode == 3)// from cropimg
            {
                try {
                    Uri sourceUri = imageUri;
                    imageUri = data.getData();
                    if (imageUri != null && !imageUri.equals(sourceUri)) {
                        String path = getRealPathFromUri(imageUri);
                        // The file behind the returned crop uri is deleted. This only happens when
                        // the crop activity returns a uri other than the source image.
                        File f = new File(path);
                        f.delete();
                    }
                    // The cropped bitmap arrives in the "data" extra because startCrop
                    // asks for return-data. If that extra is missing, the catch decodes from the
                    // returned uri path instead.
                    Bundle extras = data.getExtras();
                    bitmap = extras.getParcelable("data");
                    // The crop asks for 256 x 256, so both sides are equal and scaleBitmap keeps
                    // both targets, e.g. 900 x 900 on a 1080 wide screen.
                    bitmap = scaleBitmap(bitmap, w - w / 6, w - w / 6);
                    image.setImageBitmap(bitmap);
                    paletteRow1.removeAllViews();
                    paletteRow2.removeAllViews();
                    System.out.println(bitmap);
                } catch (Exception e) {
                    imageUri = data.getData();
                    String path = getRealPathFromUri(imageUri);
                    System.out.println(path);
                    bitmap = decodeFile(path);
                    System.out.println(bitmap);
                    image.setImageBitmap(bitmap);
                }

            }

            // One slot for the dominant color plus two rows of paletteCount * 2 boxes: 1 + 12 =
            // 13.
            colorBoxes = new CheckBox[paletteCount * 4 + 1];
            List<int[]> list = new ArrayList<int[]>();

            if (bitmap != null) {
                try {
                    // Fifteen colors are asked for, but only indices 0 to 12 are read. If compute
                    // returns fewer than 13 entries, list.get throws and the catch below hides the
                    // palette.
                    list = ColorAlgo.compute(bitmap, paletteCount * 5);
                    col.setVisibility(View.VISIBLE);

                    // The first entry is shown as the dominant color in the fixed color_1 box. Its
                    // tag uses the same "r,g,b" text as the row boxes, so the color submit reads
                    // every box the same way.
                    int[] dominantRgb = list.get(0);
                    col.setBackgroundColor(Color.rgb(dominantRgb[0], dominantRgb[1], dominantRgb[2]));
                    col.setTag(dominantRgb[0] + "," + dominantRgb[1] + "," + dominantRgb[2]);
                    colorBoxes[0] = col;

                    col.setWidth(boxwidth);
                    // Box height is two thirds of a fifth of the width less 100 px: for w = 1080,
                    // 980 / 5 = 196, then 196 * 2 / 3 = 130.
                    col.setHeight((((w - 100) / 5) * 2) / 3);

                    // Every result clears the rows before adding new boxes.
                    if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                        paletteRow1.removeAllViews();
                        paletteRow2.removeAllViews();
                    }

                    // first row takes colors 1..6, second row 7..12
                    for (int j = 1; j < 3; j++) {

                        // With paletteCount 3 the bounds are (j - 1) * 6 + 1 to j * 6, so the row
                        // boxes take indices 1 to 12 and never overwrite slot 0, the dominant box.
                        for (int i = (j - 1) * paletteCount * 2 + 1; i <= j * paletteCount * 2; i++) {
                            View line;
                            line = new View(MatchTheDressActivity.this);
                            CheckBox checkbox = new CheckBox(this);

                            getResources();
                            int[] rgb = list.get(i);
                            int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                            checkbox.setTag(rgb[0] + "," + rgb[1] + "," + rgb[2]);
                            checkbox.setId(R.id.checkbox);

                            checkbox.setBackgroundColor(color);
                            checkbox.setWidth(boxwidth);
                            checkbox.setHeight((((w - 100) / 5) * 2) / 3);

                            if (j == 1) {
                                paletteRow1.addView(checkbox);
                            } else if (j == 2) {
                                paletteRow2.addView(checkbox);
                            }
                            String tag = (String) checkbox.getTag();

                            // This replaces the resource id set earlier, so each box ends with its
                            // palette index as its id.
                            checkbox.setId(i);
                            colorBoxes[i] = checkbox;

                            // Both checking and unchecking hide the final submit and the spinner
                            // and show the color submit again, so a changed palette must be sent
                            // again before a category can be chosen.
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    Button btnSubmit, colsubmit;
                                    Spinner categorySpinner;
                                    btnSubmit = (Button) findViewById(R.id.btnSubmit);
                                    colsubmit = (Button) findViewById(R.id.colorsubmit);
                                    categorySpinner = (Spinner) findViewById(R.id.spinner2);

                                    btnSubmit.setVisibility(View.INVISIBLE);
                                    colsubmit.setVisibility(View.VISIBLE);
                                    categorySpinner.setVisibility(View.INVISIBLE);

                                    System.out.println(buttonView.getTag());


                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure while computing colors or building boxes hides the whole palette
                    // area, leaves the browse button visible and shows the "Colors not found"
                    // toast.
                    e.printStackTrace();

                    ll.setVisibility(View.INVISIBLE);
                    dom.setVisibility(View.INVISIBLE);
                    pal.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.INVISIBLE);
                    col.setVisibility(View.INVISIBLE);
                    Button browseButton = (Button) findViewById(R.id.button_browse);
                    browseButton.setVisibility(View.VISIBLE);
                    exception();
                }
            }

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }


        });
    }

    /**
     * Asks for the permission only when it is not granted and Android does not want a rationale
     * shown; in every other case it returns without doing anything.
     */
    public void requestPermission(Activity context, String permission, int req) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {

        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {

            } else {
                ActivityCompat.requestPermissions(context, new String[]{permission}, req);
            }
        }
    }

    /**
     * Reports whether the permission is currently granted, without asking for it.
     */
    public boolean hasPermission(Activity context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only request 200, the storage request from the capture button, is handled. A grant does
     * nothing more, so the user taps capture again; a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Grant permission to access storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reports the screen name each time the activity comes to the foreground, including on return
     * from the picker, camera and crop.
     */
    @Override
    public void onResume() {
        super.onResume();
        GATrackingActivity.addScreenNameOnGA("Match The Dress Screen");
    }

    /**
     * Takes the target height first, then width. The longer side is fitted to its target and the
     * other side keeps the aspect ratio. For 4000 x 3000 into 900: ratio = 4000 / 900 = 4.44,
     * height = 3000 / 4.44 = 675, giving 900 x 675. Square images keep both targets.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Log.v("Pictures", "Width and height are " + width + "--" + height);

        if (width > height) {
            // landscape
            float ratio = (float) width / newWidth;
            newHeight = (int) (height / ratio);
        } else if (height > width) {
            float ratio = (float) height / newHeight;
            newWidth = (int) (width / ratio);
        }

        Log.v("Pictures", "after scaling Width and height are " + newWidth + "--" + newHeight);

        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return bitmap;
    }

    /**
     * Divides the pixel sizes by the density to get inches, then applies Pythagoras. For 1080 x
     * 1920 at 480 dpi: 2.25 and 4.0 inches, sqrt(5.0625 + 16) = 4.59.
     */
    private double getScreenDiagonalInches() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;

        return Math.sqrt(Math.pow((double) widthPixels / densityDpi, 2) + Math.pow((double) heightPixels / densityDpi, 2));
    }

    /**
     * When the resolver returns no cursor, the uri's own path is used, as for file uris. Otherwise
     * the DATA column of the first row gives the file path; the cursor is closed in finally even
     * if reading it throws.
     */
    private String getRealPathFromUri(Uri contentUri) {
        System.out.println("getRealPathFromURI");
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String result;
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Needs imageUri set by the gallery branch first. It asks for a 1:1 crop of 256 x 256 and for
     * the bitmap in the "data" extra, which the request 3 branch reads. If no activity handles the
     * action, only a toast appears and the uncropped palette stays.
     */
    private void startCrop() {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(imageUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, 3);
        } catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(MatchTheDressActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Each call names a new file by the current time in milliseconds and stores its path in
     * imagePath. It must run before the camera starts, because the request 2 branch decodes from
     * that path.
     */
    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imagePath = file.getAbsolutePath();
        return imgUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Decodes in two passes. The first reads only the size; the second decodes with a power-of-two
     * inSampleSize. Halving goes on while both halved sides stay at least 200: for 3264 x 2448 the
     * scale goes 1, 2, 4, 8 and stops when 204 x 153 fails, giving about 408 x 306.
     */
    public Bitmap decodeFile(String path) {
        try {
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, boundsOptions);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 200;
            Double dis = getScreenDiagonalInches();
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (boundsOptions.outWidth / scale / 2 >= REQUIRED_SIZE
                    && boundsOptions.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            return BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Throwable e) {
            // Catching Throwable also covers out-of-memory errors. The palette views are hidden,
            // browse is shown and null is returned, so the caller skips the palette step.
            e.printStackTrace();

            LinearLayout ll = (LinearLayout) findViewById(R.id.palette);
            CheckBox col = (CheckBox) findViewById(R.id.color_1);
            TextView dom = (TextView) findViewById(R.id.dom_txt);
            TextView pal = (TextView) findViewById(R.id.pal_text);
            Button btn = (Button) findViewById(R.id.colorsubmit);
            Button b = (Button) findViewById(R.id.button_browse);

            ll.setVisibility(View.INVISIBLE);
            dom.setVisibility(View.INVISIBLE);
            pal.setVisibility(View.INVISIBLE);
            btn.setVisibility(View.INVISIBLE);
            col.setVisibility(View.INVISIBLE);
            b.setVisibility(View.VISIBLE);

            exception();
            return null;
        }
    }

    /**
     * The activity can be recreated while the camera app is open. Saving imagePath lets the
     * request 2 branch still find the captured file afterwards.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    /**
     * Restores the camera path if saved and wires the three entry buttons: browse, capture and
     * color submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_the_dress);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }

        Button btn = (Button) findViewById(R.id.button_browse);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens the gallery for an image; the result comes back to onActivityResult as
                // request 1.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });

        View captureButton = findViewById(R.id.btn_capture_image);
        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Before API 23 the storage permission comes with install, so the camera starts at
                // once. From API 23 it is checked first, because the output file is on external
                // storage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // below marshmallow
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(camera, 2);
                } else {
                    // marshmallow and above
                    if (hasPermission(MatchTheDressActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                        startActivityForResult(camera, 2);
                    } else {
                        Toast.makeText(MatchTheDressActivity.this, "Grant permission to access storage", Toast.LENGTH_SHORT).show();
                        // Uses request code 200, which onRequestPermissionsResult matches to show
                        // its denial toast.
                        requestPermission(MatchTheDressActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
                    }
                }
            }
        });

        // Rebuilds selectedPalette from scratch in index order, dominant box first, then sends it
        // for the category lookup. Null slots throw inside the try and are skipped.
        Button colorbtn = (Button) findViewById(R.id.colorsubmit);
        colorbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                selectedPalette = "";
                for (int i = 0; i < colorBoxes.length; i++) {
                    try {
                        if (colorBoxes[i].isChecked()) {
                            // For boxes 0 and 3 checked with tags "10,20,30" and "200,0,0" the
                            // result is "10,20,30and200,0,0and".
                            selectedPalette = selectedPalette + (colorBoxes[i].getTag()) + "and";
                            System.out.println(selectedPalette);
                        }
                    } catch (Exception e) {
                    }
                }
                sendRequestForPaleteCombination();
            }
        });
    }

    /**
     * Shows an alert with a title and icon but no buttons; the user closes it with back or by
     * touching outside.
     */
    public void showSelectCategoryMessage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("Please select a category")
                .setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    public void showSelectColorMessage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("Please select a color");
        alertDialog.show();
    }

    /**
     * Shown from decodeFile's failure path and from the palette build failure. A failed decode
     * returns null, which skips the palette step, so a failed decode gives only one toast.
     */
    public void exception() {
        Toast.makeText(this.getBaseContext(), "Colors not found, Please try again with a different image!",
                Toast.LENGTH_LONG).show();
    }

    public void showNoConnectionMessage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("You are currently not connected to internet. Please connect and try again !")
                .setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Moves the screen to the category step: the spinner and final submit appear and the color
     * submit goes away. The placeholder entry is first in the list, and entries that fail
     * getString are skipped.
     */
    private void showCategories(JSONArray taxons, JSONArray colors) {
        final Spinner categorySpinner = (Spinner) findViewById(R.id.spinner2);
        categorySpinner.setVisibility(View.VISIBLE);

        Button btnSubmit, colsubmit;
        colsubmit = (Button) findViewById(R.id.colorsubmit);
        colsubmit.setVisibility(View.GONE);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);

        List<String> categories = new ArrayList<String>();
        if (taxons != null) {
            categories.add("Select Your Categories");
            for (int i = 0; i < taxons.length(); i++) {
                try {
                    categories.add(taxons.getString(i));
                } catch (Exception e) {
                }
            }
        }

        // Each color is appended with a leading comma, for example ",a,b". The field is cleared
        // here first, so only the latest values are kept.
        selectedColors = "";
        if (colors != null) {
            for (int j = 0; j < colors.length(); j++) {
                try {
                    selectedColors = selectedColors + "," + (colors.getString(j));
                } catch (Exception e) {
                }
            }
        }

        Button btnShow = (Button) findViewById(R.id.btnSubmit);
        // A new listener replaces the old one each time categories arrive. It checks the spinner
        // for the placeholder (ignoring case) and then for an empty palette, and only sends the
        // taxon request when both checks pass.
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View vbtnSubmit) {
                String item = (String) categorySpinner.getSelectedItem();
                if (item.toLowerCase().equals("select your categories")) {
                    System.out.println("empty");
                    Toast.makeText(MatchTheDressActivity.this.getBaseContext(), "Please select a category",
                            Toast.LENGTH_SHORT).show();
                } else if (selectedPalette.equals("")) {
                    System.out.println("empty");
                    Toast.makeText(MatchTheDressActivity.this.getBaseContext(), "Please select a color",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Only the category name is passed through Uri.encode; selectedColors goes in
                    // as stored, leading comma included.
                    String taxonUrl = "https://shop.example/api/v1/match_the_dress/find_taxons?&match_dress_view=yes&app_view=yes" +
                            "&selected_color=" + selectedColors + "&match_taxon=" + Uri.encode(item);
                    sendRequestForTaxonUrl(taxonUrl);
                }
            }
        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.support_simple_spinner_dropdown_item, categories);
        categorySpinner.setAdapter(dataAdapter);

        // The selection is read when the submit is clicked, so this listener only makes the
        // spinner focusable.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                parent.setFocusable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shows a progress dialog that cannot be cancelled until the reply or an error arrives. It
     * reads "url" from the JSON reply and opens the product listing with it. If "url" is missing,
     * the exception is printed and nothing opens.
     */
    public void sendRequestForTaxonUrl(String taxonUrl) {
        System.out.println(taxonUrl);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Processing...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                taxonUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseTaxonResponse((JSONObject) response);
            }

            public void parseTaxonResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    System.out.println(response);
                    String taxonUrl = response.getString("url");
                    System.out.println("TaxonUrl : " + taxonUrl);
                    Log.d("Taxon", taxonUrl);
                    ProductListingActivity.launch(MatchTheDressActivity.this, taxonUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(MatchTheDressActivity.this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show();
                System.out.println("Error : " + error);
            }
        });

        // Adding request to volley request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        System.out.println("match the dres activity   activity  return 1 jObj");
        jsObjRequest.setShouldCache(false);
        VolleySingleton.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Sends the checked tags as they are stored in selectedPalette. Unlike the taxon request, this
     * progress dialog can be cancelled by the user.
     */
    public void sendRequestForPaleteCombination() {
        final String url = "https://shop.example/api/v1/match_the_dress/select_taxon?app_view=yes" +
                "&palette_color_combine=" + selectedPalette;
        System.out.println(url);

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Processing...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parsePaletteResponse((JSONObject) response);
            }

            public void parsePaletteResponse(JSONObject response) {
                System.out.println(response);

                JSONArray taxons = new JSONArray();
                JSONArray colors = new JSONArray();
                String sample_image = "";
                try {
                    // Both arrays sit under "hash". If a read throws, the arrays not yet read stay
                    // empty, so showCategories still runs; with no taxons the spinner holds only
                    // the placeholder.
                    taxons = response.getJSONObject("hash").getJSONArray("taxons");
                    colors = response.getJSONObject("hash").getJSONArray("color");
                    sample_image = response.getJSONObject("hash").getString("taxons");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stored in the fields before showCategories gets them, so the fields always match
                // the categories on screen.
                MatchTheDressActivity.this.taxons = taxons;
                MatchTheDressActivity.this.colors = colors;

                if (pDialog.isShowing())
                    pDialog.dismiss();

                showCategories(MatchTheDressActivity.this.taxons, MatchTheDressActivity.this.colors);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorHelper builds the message from the error, so timeouts and server
                // failures each show their own text.
                Toast.makeText(MatchTheDressActivity.this.getBaseContext(), VolleyErrorHelper.getMessage(error, MatchTheDressActivity.this.getBaseContext()),
                        Toast.LENGTH_LONG).show();
                if (pDialog.isShowing())
                    pDialog.dismiss();
                System.out.println(error);
            }
        });

        // Adding request to volley request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        System.out.println("match the dres activity   activity  return 1 jObj");
        jsObjRequest.setShouldCache(false);
        VolleySingleton.getInstance().addToRequestQueue(jsObjRequest);
    }
}
