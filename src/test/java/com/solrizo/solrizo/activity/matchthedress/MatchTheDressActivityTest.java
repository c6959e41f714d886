/*
 * Runs the match-the-dress flow on a generated photo. The pick intent is answered with a PNG
 * written by photo(). The screen reads the photo's colours into checkboxes, and the dominant
 * colour plus a category lead to a listing filtered by colour. Native graphics mode makes the PNG
 * really decode, so the palette depends on the pixels photo() draws.
 */
package com.solrizo.solrizo.activity.matchthedress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.productlisting.Browse;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the picked photo is decoded and its colours read for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class MatchTheDressActivityTest extends AppTest {

    /** A photo from the gallery gives a palette; its dominant colour and a category open the matching listing. */
    @Test
    public void matchTheDressFromAPhoto() throws Exception {
        App app = Browse.home();
        Touch.tap(app.screen(), "Match the dress");
        final MatchTheDressActivity match = app.waitFor(MatchTheDressActivity.class);
        Touch.tap(match, "Choose photo");
        app.follow();
        Intent pick = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // receiveResult answers the pick as the gallery would, handing back a file Uri for the
        // photo.
        shadowOf(match).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        CheckBox dominant = match.findViewById(R.id.color_1);
        assertTrue(dominant.isShown());
        // The tag holds the colour read from the photo as three comma-separated components.
        assertEquals("252,172,36", dominant.getTag());
        dominant.setChecked(true);
        Touch.tap(match, "Find matching colours");
        final Spinner categories = match.findViewById(R.id.spinner2);
        // Two entries are awaited because the categories arrive only after the colour search.
        App.idleUntil(() -> categories.isShown() && categories.getAdapter().getCount() == 2);
        assertEquals("Dresses", categories.getAdapter().getItem(1));
        categories.setSelection(1);
        Touch.tap(match, "Show products");

        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(listing).containsAll(Arrays.asList("Products: 1", "Floral Midi Dress")));
        // The chosen colour reaches the listing as a color[] query parameter on the category path.
        assertEquals("/dresses?color[]=yellow", listing.getIntent().getStringExtra("extra_link_url"));
    }

    /** A photo of sixteen stripes, the widest the dress's yellow. */
    private static File photo() throws Exception {
        int[] colours = {0xF9A825, 0x1565C0, 0x2E7D32, 0xC62828, 0x212121, 0xECEFF1, 0x6D4C41, 0x8E24AA,
                0x00ACC1, 0xFF7043, 0x9E9D24, 0x5D4037, 0x3949AB, 0xD81B60, 0x43A047, 0x78909C};
        // 200 by 200 pixels, exactly the width the stripes fill.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // x moves on by the width just drawn. The first stripe is 50 px and the other fifteen are
        // 10 px each, so 50 + 15 × 10 = 200 and the last stripe spans 190 to 200. The first stripe
        // covers a quarter of the picture, more than any other.
        for (int i = 0, x = 0; i < colours.length; x += i == 0 ? 50 : 10, i++) {
            // The array holds RGB only; OR-ing in the alpha byte makes each stripe opaque, where
            // an alpha of 0 would draw nothing visible.
            paint.setColor(0xFF000000 | colours[i]);
            canvas.drawRect(x, 0, x + (i == 0 ? 50 : 10), 200, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dress.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back are the ones drawn; the quality argument
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
