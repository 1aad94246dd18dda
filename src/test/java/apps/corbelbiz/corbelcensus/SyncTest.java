/*
 * Checks that DatabaseHelper's sync calls copy pending rows into patch rows and mark them sent.
 * Pending rows are seeded with the inherited sql helper, and the results are read back with column
 * and the patches helper. SYNC_ALL is expected to cover pesticide, fertilizer, visit and plot rows
 * but not farmers, which SyncFarmer handles. Each test also checks that a second run adds no
 * patches. A failed run must leave rows pending, and a later run must still succeed.
 */
package apps.corbelbiz.corbelcensus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The sync queue: pending rows packed into patch rows of at most six, flagged 20. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest extends AppDatabase {

    /** The data arrays of the patches of one table, in patch order. */
    private List<JSONArray> patches(String table) throws Exception {
        // Collects the data array of each waiting patch whose table matches, so callers can count
        // patches and rows per table.
        List<JSONArray> data = new ArrayList<>();
        // Only patches with status '10' are read, ordered by id, so list index 0 is the earliest
        // patch written.
        for (String value : column("SELECT patch_value FROM patch WHERE patch_status='10' ORDER BY patch_id")) {
            // Only the first entry of each patch's "patch" array is looked at.
            JSONObject patch = new JSONObject(value).getJSONArray("patch").getJSONObject(0);
            if (patch.getString("table").equals(table)) {
                data.add(patch.getJSONArray("data"));
            }
        }
        return data;
    }

    @Test
    public void syncAllPacksPendingRowsOnceInPatchesOfSix() throws Exception {
        // A 4×3 red JPEG is written where the visit row's image name resolves, so the width check
        // later proves the file's bytes were sent.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                GlobalStuffs.directory_ext + "/visit.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Odd i gets flag '10' and even i gets null, yet all seven rows are expected in patches,
        // so a null flag counts as pending.
        for (int i = 1; i <= 7; i++) {
            sql("INSERT INTO pesticide_data (pesticide_data_brand, pesticide_data_crop_id, flag) VALUES (?, '1', ?)",
                    "brand" + i, i % 2 == 0 ? null : "10");
        }
        // Flag '20' marks a row as already sent, so no fertilizer patch should appear.
        sql("INSERT INTO fertilizer_data (fertilizer_data_brand, flag) VALUES ('sent before', '20')");
        sql("INSERT INTO visit_report (visit_report_note, visit_report_img, visit_report_crop_id, flag) VALUES ('photo', 'visit.jpg', '1', '10')");
        // This row has no flag and its file does not exist; it is still expected in the patch,
        // with an empty image string.
        sql("INSERT INTO visit_report (visit_report_note, visit_report_img, visit_report_crop_id) VALUES ('no file', 'gone.jpg', '1')");
        sql("INSERT INTO visit_report (visit_report_note, visit_report_crop_id, flag) VALUES ('other crop', '2', '10')");
        sql("INSERT INTO plot (plot_farmer_plot_id, plot_name, flag) VALUES ('P-1', 'north', '10')");

        DatabaseHelper helper = new DatabaseHelper(app);
        assertTrue(helper.SYNC_ALL());

        List<JSONArray> pesticide = patches("pesticide_data");
        // Seven pending rows split as 6 + 1.
        assertEquals(2, pesticide.size());
        assertEquals(6, pesticide.get(0).length());
        assertEquals(1, pesticide.get(1).length());
        assertEquals("brand1", pesticide.get(0).getJSONObject(0).getString("pesticide_data_brand"));
        assertEquals("brand7", pesticide.get(1).getJSONObject(0).getString("pesticide_data_brand"));
        // After the run, every pesticide row is flagged '20', including the ones that were null.
        assertEquals(List.of("20"), column("SELECT DISTINCT flag FROM pesticide_data"));
        assertTrue(patches("fertilizer_data").isEmpty());
        assertEquals("north", patches("plot").get(0).getJSONObject(0).getString("plot_name"));

        JSONArray visits = patches("visit_report").get(0);
        assertEquals(2, visits.length());
        // The image travels as Base64 JPEG bytes, so decoding them must give back a 4-pixel-wide
        // bitmap.
        byte[] jpeg = Base64.decode(visits.getJSONObject(0).getString("visit_report_img"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(sent);
        assertEquals(4, sent.getWidth());
        assertEquals("", visits.getJSONObject(1).getString("visit_report_img"));
        // Another crop's row waits for that crop.
        assertEquals(List.of("10"), column("SELECT flag FROM visit_report WHERE visit_report_crop_id='2'"));

        int patchCount = column("SELECT patch_id FROM patch").size();
        // Everything sent is now flagged '20', so a second run must not add any patch row.
        assertTrue(helper.SYNC_ALL());
        assertEquals(patchCount, column("SELECT patch_id FROM patch").size());
    }

    @Test
    public void syncFarmerPacksFlaggedFarmersOutsideSyncAll() throws Exception {
        sql("INSERT INTO farmer (farmer_id, flag) VALUES ('F-1', '10')");
        sql("INSERT INTO farmer (farmer_id, flag) VALUES ('F-2', '20')");
        DatabaseHelper helper = new DatabaseHelper(app);
        // SYNC_ALL leaves farmer F-1 unpacked even though it is flagged '10'.
        assertTrue(helper.SYNC_ALL());
        assertTrue(patches("farmer").isEmpty());

        assertTrue(helper.SyncFarmer());
        List<JSONArray> farmer = patches("farmer");
        assertEquals(1, farmer.size());
        assertEquals("F-1", farmer.get(0).getJSONObject(0).getString("farmer_id"));
        // No picture was stored for F-1, so the field arrives as JSON null.
        assertEquals(JSONObject.NULL, farmer.get(0).getJSONObject(0).get("farmer_picture"));
        assertTrue(helper.SyncFarmer());
        assertEquals(1, patches("farmer").size());
    }

    @Test
    public void failedPatchStopsTheRunAndLeavesRowsPending() throws Exception {
        sql("INSERT INTO pesticide_data (pesticide_data_brand, flag) VALUES ('b', '10')");
        sql("INSERT INTO visit_report (visit_report_note, visit_report_crop_id, flag) VALUES ('v', '1', '10')");
        // With the patch table renamed away, writing a patch fails, which is how both calls below
        // are made to return false.
        sql("ALTER TABLE patch RENAME TO patch_away");
        DatabaseHelper helper = new DatabaseHelper(app);
        assertFalse(helper.SYNC_ALL());
        assertFalse(helper.SyncVisitReport());
        assertEquals(List.of("10"), column("SELECT flag FROM pesticide_data"));
        assertEquals(List.of("10"), column("SELECT flag FROM visit_report"));

        // Each failed batch's transaction is ended, so the file is free for the next writer.
        sql("ALTER TABLE patch_away RENAME TO patch");
        // After the table is restored, the same pending rows go out as one patch per table.
        assertTrue(helper.SYNC_ALL());
        assertEquals(1, patches("pesticide_data").size());
        assertEquals(1, patches("visit_report").size());
    }
}
