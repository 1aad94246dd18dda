/*
 * Drives the real activities under Robolectric the way a user would: the launcher menu, each list,
 * the details screens and the picture banner. Rows are added first, through DatabaseHelper or
 * plain SQL. Robolectric records started activities instead of opening them, so each next screen
 * is built from the intent that a menu tap or row tap produced.
 */
package apps.corbelbiz.corbelcensus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.adapters.AlertHistoryAdapter;
import apps.corbelbiz.corbelcensus.models.AlertData;
import apps.corbelbiz.corbelcensus.models.Census;
import apps.corbelbiz.corbelcensus.slider.BannerLayout;
import apps.corbelbiz.corbelcensus.slider.MzBannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The launcher's menu and the screens it opens, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppDatabase {

    /** Taps a menu cell of a freshly started launcher; gives the screen it starts. */
    static Intent tapMenu(int cell) {
        // Builds a new launcher for each call, so each tap starts with an empty record of started
        // activities.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid);
        // A null view is enough, because the click listener uses only the position.
        grid.performItemClick(null, cell, 0);
        // Cells that start nothing, such as 4, give null here.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the screen a menu cell opens, laid out, with its list. */
    private RecyclerView listOf(int cell) {
        ListScreenActivity screen = Robolectric.buildActivity(ListScreenActivity.class, tapMenu(cell)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Lets queued main-thread work finish before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a measured size and a layout, the RecyclerView creates no rows and getChildCount
        // stays 0. 480 by 1600 leaves room for every row these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherCreatesDatabaseShowsMenuAndOpensEachScreen() {
        // Deletes the file made in @Before, so the launcher's own createDatabase call has to make
        // it again.
        new File(GlobalStuffs.weatherdbPath).delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new File(GlobalStuffs.weatherdbPath).exists());
        GridView grid = main.findViewById(R.id.grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Six cells, one more than the five icons that MainActivity passes.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Pests & Diseases", text(grid.getChildAt(3), R.id.grid_text));
        assertEquals("", text(grid.getChildAt(5), R.id.grid_text));
        // Passing a used view back for other positions checks that the adapter rewrites the label
        // and clears the old icon. Position 5 shows the icon being cleared, since it has none.
        View recycled = grid.getAdapter().getView(0, null, grid);
        assertEquals("Census History", text(grid.getAdapter().getView(1, recycled, grid), R.id.grid_text));
        assertNull(((ImageView) grid.getAdapter().getView(5, recycled, grid).findViewById(R.id.grid_image)).getDrawable());

        assertEquals(WeatherActivity.class.getName(), tapMenu(0).getComponent().getClassName());
        // Cells 1 to 3 all open ListScreenActivity and carry their own position as the screen.
        for (int cell = 1; cell <= 3; cell++) {
            Intent intent = tapMenu(cell);
            assertEquals(ListScreenActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(cell, intent.getIntExtra(ListScreenActivity.SCREEN, -1));
        }

        // A harvest row with flag 10 gives the sync something to send; afterwards its flag is 20
        // and one patch row exists.
        sql("INSERT INTO harvest (harvest_date, flag) VALUES ('2026-12-01', '10')");
        // Cell 4 runs the sync in place rather than starting a screen.
        grid.performItemClick(null, 4, 0);
        assertEquals("Sync completed", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("20"), column("SELECT flag FROM harvest"));
        assertEquals(1, column("SELECT patch_id FROM patch").size());
    }

    @Test
    public void censusHistoryListsRowsAndOpensTheTappedCensus() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // Two censuses are saved in order, so the second row of the list should be Q-2.
        for (String qrcode : new String[]{"Q-1", "Q-2"}) {
            Census census = new Census();
            census.setCensus_qrcode(qrcode);
            census.setCensus_estate("Hill " + qrcode);
            census.setCensus_date("2026-12-18");
            census.setCensus_lat("10.5");
            census.setCensus_long("76.2");
            census.setCensus_variety("Panniyur");
            helper.AddCensus(census);
        }
        RecyclerView list = listOf(1);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // Row labels are prefixed, and the coordinates are joined with a comma.
        assertEquals("ID:- Q-2", text(second, R.id.tv_plantid));
        assertEquals("ESTATE:- Hill Q-2", text(second, R.id.tv_estate));
        assertEquals("GEO:- 10.5,76.2", text(second, R.id.tvlatlong));

        second.performClick();
        // The started intent carries no census id. CensusHistoryViewActivity reads
        // GlobalStuffs.setCensusID, so Q-2's details appear only if the row tap left its id there.
        Intent view = shadowOf((ListScreenActivity) list.getContext()).getNextStartedActivity();
        String details = text(Robolectric.buildActivity(CensusHistoryViewActivity.class, view).setup().get().getWindow().getDecorView(), R.id.details);
        assertTrue(details, details.contains("Plant ID: Q-2\nDate: 2026-12-18"));
        assertTrue(details, details.contains("Variety: Panniyur"));
        assertTrue(details, details.contains("Estate: Hill Q-2"));
    }

    /**
     * Native graphics mode lets the PNG written below decode to a real drawable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alertHistoryShowsPhotoFullScreenOnTap() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The photo goes into the app's folder on external storage, where the alert list looks up
        // image names.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                GlobalStuffs.directory_ext + "/alert.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DatabaseHelper helper = new DatabaseHelper(app);
        // Three alerts: one whose photo exists, one with no photo name, and one naming a file that
        // is not there.
        for (String img : new String[]{"alert.png", null, "gone.png"}) {
            AlertData alert = new AlertData();
            alert.setAlert_qrcode("Q-9");
            alert.setAlert_health("Wilt");
            alert.setAlert_img(img);
            helper.AddAlert(alert);
        }
        RecyclerView list = listOf(2);
        assertEquals("Issue: Wilt", text(list.getChildAt(0), R.id.tvdisease));
        ImageView withPhoto = list.getChildAt(0).findViewById(R.id.img);
        assertEquals(View.VISIBLE, withPhoto.getVisibility());
        assertNotNull(withPhoto.getDrawable());
        // A null photo name hides the row's image view.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img).getVisibility());

        ImageView full = ((ListScreenActivity) list.getContext()).findViewById(R.id.fullscreenimg);
        assertEquals(View.GONE, full.getVisibility());
        // Tapping a photo shows the overlay with the same drawable, and tapping the overlay hides
        // it again.
        withPhoto.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(withPhoto.getDrawable(), full.getDrawable());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());

        AlertHistoryAdapter adapter = (AlertHistoryAdapter) list.getAdapter();
        // Rebinding the first row's holder to the missing-file alert must clear the old photo, so
        // that a recycled row shows no stale picture.
        adapter.onBindViewHolder((AlertHistoryAdapter.MyViewHolder) list.getChildViewHolder(list.getChildAt(0)), 2);
        assertNull(withPhoto.getDrawable());
    }

    @Test
    public void pestListShowsThumbnailAndOpensDetailsWithPictures() {
        sql("INSERT INTO pest_disease VALUES (1, 'Leaf spot', 'Cercospora', '10')");
        sql("INSERT INTO crop_pest_disease VALUES (10, '1', 1, 'Brown spots', 'Spray copper', '10')");
        // leaf_spot.png has to load, both for the list thumbnail and for the details banner.
        sql("INSERT INTO picture (picture_referance_id, picture_table, picture_name, picture_stage) VALUES ('10', 'crop_pest_disease', 'leaf_spot.png', '10')");
        RecyclerView list = listOf(3);
        View row = list.getChildAt(0);
        assertEquals("Leaf spot", text(row, R.id.txt_disease_name));
        assertEquals("Brown spots", text(row, R.id.txt_about_plant));
        assertNotNull(((ImageView) row.findViewById(R.id.img_plant)).getDrawable());

        // The tap must leave the entry's name and id in GlobalStuffs, since the details screen
        // takes its title and its rows from there.
        row.performClick();
        Intent intent = shadowOf((ListScreenActivity) list.getContext()).getNextStartedActivity();
        DiseaseDetailsActivity details = Robolectric.buildActivity(DiseaseDetailsActivity.class, intent).setup().get();
        assertEquals("Leaf spot", text(details.getWindow().getDecorView(), R.id.title));
        String shown = text(details.getWindow().getDecorView(), R.id.details);
        assertTrue(shown, shown.contains("Cercospora") && shown.contains("Brown spots") && shown.contains("Spray copper"));
        BannerLayout banner = details.findViewById(R.id.banner);
        // The banner is also a RecyclerView, so it needs a size and a layout before it has a page
        // to check.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
    }

    @Test
    public void bannerWithoutPicturesStaysEmpty() {
        // One adapter is built with an empty list and one through the other constructor with a
        // single name. Each is expected to lay out a first page whose image stays empty.
        for (MzBannerAdapter adapter : List.of(new MzBannerAdapter(new ArrayList<>(), app, true), new MzBannerAdapter(app, List.of("a.png")))) {
            BannerLayout banner = new BannerLayout(app, null);
            banner.setAdapter(adapter);
            banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            banner.layout(0, 0, 480, 200);
            assertNull(((ImageView) banner.getChildAt(0)).getDrawable());
        }
    }

    @Test
    public void emptyTablesGiveEmptyLists() {
        for (int cell = 1; cell <= 3; cell++) {
            // With empty tables, each of the three list screens has no items.
            assertEquals(0, listOf(cell).getAdapter().getItemCount());
        }
    }
}
