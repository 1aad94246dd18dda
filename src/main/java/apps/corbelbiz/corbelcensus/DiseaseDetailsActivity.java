/*
 * Shows one pest or disease of the app's crop, with its pictures in a sideways banner. Both
 * queries take getCropId(), but RecordsTest shows that they also depend on
 * GlobalStuffs.Crop_pest_disease_id. That field and Crop_pest_disease_Name must therefore be set
 * before the screen starts.
 */
package apps.corbelbiz.corbelcensus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.corbelcensus.models.CropPestDisease;
import apps.corbelbiz.corbelcensus.slider.BannerLayout;
import apps.corbelbiz.corbelcensus.slider.MzBannerAdapter;

import java.util.ArrayList;

/**
 * Shows the pest or disease chosen in the list, GlobalStuffs.Crop_pest_disease_id, with its
 * pictures from assets.
 */
public class DiseaseDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        GlobalStuffs.setTitleBar(this, GlobalStuffs.Crop_pest_disease_Name);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // setText replaces the text on each pass, so with several rows only the last would show.
        // With no rows the text is never set.
        for (CropPestDisease pestDisease : databaseHelper.getPestDiseaseData(GlobalStuffs.getCropId())) {
            ((TextView) findViewById(R.id.details)).setText("Scientific name: " + pestDisease.getPest_disease_scientific_name()
                    + "\n\nSymptoms\n" + pestDisease.getCrop_pest_disease_symptoms()
                    + "\n\nManagement\n" + pestDisease.getCrop_pest_disease_preventive_measures());
        }
        BannerLayout banner = findViewById(R.id.banner);
        ArrayList<String> images = databaseHelper.getDiseaseDetailImages(GlobalStuffs.getCropId());
        // With no pictures there is nothing to slide, so the banner is hidden.
        if (images.isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setAdapter(new MzBannerAdapter(images, this, true));
        }
    }
}
