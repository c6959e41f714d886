/*
 * Shows a scratch card built from a ScratchView with a logo watermark and an eraser size of 50.
 * Its listener clears the whole card once at least 5 percent is scratched, and shows a short fixed
 * Snackbar message when erasing completes.
 */
package com.solrizo.solrizo.activity.offers;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.custom.ScratchView;

public class ScratchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        final ScratchView scratchView = (ScratchView) findViewById(R.id.scratchView);
        scratchView.setWatermark(R.drawable.solrizo_logo_new);
        scratchView.setEraserSize(50f);
        scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                // Crossing the 5 percent threshold reveals everything at once rather than making
                // the user scratch it all.
                if(percent >= 5) {
                    scratchView.clear();
                }
            }
            @Override
            public void onCompleted(View view) {
                Snackbar.make(scratchView.getRootView().getRootView(), "You won nothing ", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
