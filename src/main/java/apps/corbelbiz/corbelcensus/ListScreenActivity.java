/*
 * Opens one of three lists, chosen by the SCREEN extra, which is the position of the tapped cell
 * in the launcher menu. The same value indexes R.array.menu for the title, so it must be a valid
 * index there. Each list reads its rows once from DatabaseHelper when the screen is created.
 */
package apps.corbelbiz.corbelcensus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.adapters.AlertHistoryAdapter;
import apps.corbelbiz.corbelcensus.adapters.CensusHistoryAdapter;
import apps.corbelbiz.corbelcensus.adapters.PestDiseaseAdapter;

/**
 * The list screens of the menu: census history, alert history, pests and diseases.
 */
public class ListScreenActivity extends AppCompatActivity {

    /** The screen's position in R.array.menu. */
    public static final String SCREEN = "screen";
    /**
     * These match the menu positions that MainActivity sends, so reordering R.array.menu means
     * changing them too.
     */
    static final int CENSUS = 1, ALERT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A missing extra falls back to the census history.
        int screen = getIntent().getIntExtra(SCREEN, CENSUS);
        GlobalStuffs.setTitleBar(this, getResources().getStringArray(R.array.menu)[screen]);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        if (screen == CENSUS) {
            recyclerView.setAdapter(new CensusHistoryAdapter(this, databaseHelper.getCensusHistory()));
        } else if (screen == ALERT) {
            // A tapped photo shows here over the list; a tap on it hides it again.
            ImageView fullscreenimg = findViewById(R.id.fullscreenimg);
            fullscreenimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            recyclerView.setAdapter(new AlertHistoryAdapter(this, databaseHelper.getAlertHistory(), fullscreenimg));
        } else {
            // Any other value, such as 3 from the menu, gives the pest and disease guide.
            recyclerView.setAdapter(new PestDiseaseAdapter(this, databaseHelper.getCropPestDiseaseListData()));
        }
    }
}
