/*
 * Shows one saved census as labelled lines of text. It reads the id from GlobalStuffs.setCensusID
 * and not from the starting intent, so that field must hold the id before the screen starts. It
 * fills the activity_details layout it shares with DiseaseDetailsActivity.
 */
package apps.corbelbiz.corbelcensus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.corbelcensus.models.Census;

/**
 * Shows the census chosen in the history, GlobalStuffs.setCensusID.
 */
public class CensusHistoryViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        GlobalStuffs.setTitleBar(this, "Census");
        // The shared layout has a picture banner, but a census has no pictures, so the banner is
        // hidden and takes no space.
        findViewById(R.id.banner).setVisibility(View.GONE);
        StringBuilder text = new StringBuilder();
        // Each matching census is appended in turn. RecordsTest shows that an id with no row gives
        // an empty list, and the details view then shows empty text.
        for (Census census : new DatabaseHelper(this).getCensusHistoryItem(GlobalStuffs.setCensusID)) {
            text.append("Estate: ").append(census.getCensus_estate())
                    .append("\nDivision: ").append(census.getCensus_division())
                    .append("\nBlock: ").append(census.getCensus_block())
                    .append("\nPlant ID: ").append(census.getCensus_qrcode())
                    .append("\nDate: ").append(census.getCensus_date())
                    .append("\nSupport: ").append(census.getCensus_support())
                    .append("\nVariety: ").append(census.getCensus_variety())
                    .append("\nHealth: ").append(census.getCensus_health())
                    .append("\nAge: ").append(census.getCensus_age())
                    .append("\nHeight: ").append(census.getCensus_height())
                    .append("\nLatitude: ").append(census.getCensus_lat())
                    .append("\nLongitude: ").append(census.getCensus_long());
        }
        ((TextView) findViewById(R.id.details)).setText(text);
    }
}
