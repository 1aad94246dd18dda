/*
 * Starts the app: it makes sure the database file exists, then lays out a grid menu in which a
 * cell's position decides what a tap does. Cell 0 opens the weather screen, and cells 1 to 3 open
 * ListScreenActivity with the position as the screen. Cell 4 syncs in place, and later cells do
 * nothing.
 */
package apps.corbelbiz.corbelcensus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.corbelcensus.adapters.CustomGrid;

import java.io.IOException;

/**
 * The launcher: creates the database where it is missing and shows the menu, one cell a screen
 * in the order of R.array.menu, with Sync queueing the saved records for upload.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            GlobalStuffs.createDatabase(this);
        } catch (IOException e) {
            // A failed database creation is only logged, and the menu still appears.
            e.printStackTrace();
        }
        GridView grid = findViewById(R.id.grid);
        // Labels and icons are paired by position. ScreensTest expects six cells, one more than
        // the five icons given, with the last cell having an empty label and no image.
        grid.setAdapter(new CustomGrid(this, getResources().getStringArray(R.array.menu), new int[]{R.drawable.a01d,
                R.drawable.menu_census, R.drawable.menu_alert, R.drawable.menu_pest, R.drawable.menu_sync}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(MainActivity.this, WeatherActivity.class));
                } else if (position == 4) {
                    // Runs on the main thread inside the tap. ScreensTest shows a pending harvest
                    // row's flag moving from 10 to 20 and a patch row being added.
                    boolean synced = new DatabaseHelper(MainActivity.this).SYNC_ALL();
                    Toast.makeText(MainActivity.this, synced ? "Sync completed" : "Sync failed", Toast.LENGTH_SHORT).show();
                } else if (position < 4) {
                    startActivity(new Intent(MainActivity.this, ListScreenActivity.class)
                            .putExtra(ListScreenActivity.SCREEN, position));
                }
            }
        });
    }
}
