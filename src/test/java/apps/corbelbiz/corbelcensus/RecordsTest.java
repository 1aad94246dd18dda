/*
 * Checks the DatabaseHelper record calls against the schema from assets. A census and an alert are
 * saved and read back. Hand-inserted guide rows then show which rows the list query and the
 * details queries pick.
 */
package apps.corbelbiz.corbelcensus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apps.corbelbiz.corbelcensus.models.AlertData;
import apps.corbelbiz.corbelcensus.models.Census;
import apps.corbelbiz.corbelcensus.models.CropPestDisease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Recording a census or an alert, and reading the pest and disease guide. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppDatabase {

    @Test
    public void addCensusIsReadBackByHistoryAndById() {
        Census census = new Census();
        census.setCensus_qrcode("Q-17");
        census.setCensus_estate("Hill");
        census.setCensus_height(2.5);
        census.setCensus_lat("10.5");
        DatabaseHelper helper = new DatabaseHelper(app);
        assertTrue(helper.AddCensus(census));

        ArrayList<Census> history = helper.getCensusHistory();
        assertEquals(1, history.size());
        assertEquals("Hill", history.get(0).getCensus_estate());
        assertEquals(2.5, history.get(0).getCensus_height(), 0);
        // The flag is stored as 10 even though the record never set one.
        assertEquals(List.of("10"), column("SELECT flag FROM census"));
        int id = history.get(0).getCensus_id();
        assertEquals("Q-17", helper.getCensusHistoryItem(id).get(0).getCensus_qrcode());
        // An id with no row gives an empty list, not an error.
        assertTrue(helper.getCensusHistoryItem(id + 1).isEmpty());
    }

    @Test
    public void addAlertIsReadBackByHistory() {
        AlertData alert = new AlertData();
        alert.setAlert_qrcode("Q-3");
        alert.setAlert_health("Leaf spot");
        alert.setAlert_img("a.jpg");
        DatabaseHelper helper = new DatabaseHelper(app);
        assertTrue(helper.AddAlert(alert));

        ArrayList<AlertData> history = helper.getAlertHistory();
        assertEquals(1, history.size());
        assertEquals("Leaf spot", history.get(0).getAlert_health());
        assertEquals("a.jpg", history.get(0).getAlert_img());
        // A field left unset goes in as null and comes back as null.
        assertNull(history.get(0).getAlert_comments());
        assertEquals(List.of("10"), column("SELECT flag FROM alert"));
    }

    @Test
    public void guideListsEveryEntryButDetailsKeepStageAndCrop() {
        // The inserts are positional, so these rows follow the column order of schema.sql. The two
        // entries differ in their last value, 10 and 20.
        sql("INSERT INTO pest_disease VALUES (1, 'Leaf spot', 'Cercospora', '10'), (2, 'Wilt', 'Fusarium', '20')");
        // Rows 10 and 11 belong to crop 1 and link to entries 1 and 2; row 12 belongs to crop 2.
        sql("INSERT INTO crop_pest_disease VALUES (10, '1', 1, 'Brown spots', 'Spray', '10'),"
                + " (11, '1', 2, 'Drooping', 'Drain', '10'), (12, '2', 1, 'Spots', 'Cut', '10')");
        // Row 10 gets two pictures that differ only in stage, plus one picture tagged for another
        // table.
        sql("INSERT INTO picture (picture_referance_id, picture_table, picture_name, picture_stage) VALUES"
                + " ('10', 'crop_pest_disease', 'a.png', '10'), ('10', 'crop_pest_disease', 'old.png', '20'),"
                + " ('10', 'farmer', 'face.png', '10')");
        DatabaseHelper helper = new DatabaseHelper(app);

        ArrayList<CropPestDisease> list = helper.getCropPestDiseaseListData();
        // The guide list holds all three rows, whatever their crop or their entry's stage.
        assertEquals(3, list.size());
        // Of the three pictures with reference 10, only a.png is taken: old.png has stage 20, and
        // face.png belongs to the farmer table.
        assertEquals("a.png", list.get(0).getImage());
        assertEquals("Wilt", list.get(1).getPest_disease_name());
        assertNull(list.get(1).getImage());

        // Besides the crop passed in, the details query reads the entry from this global.
        GlobalStuffs.Crop_pest_disease_id = "10";
        CropPestDisease details = helper.getPestDiseaseData("1").get(0);
        assertEquals("Cercospora", details.getPest_disease_scientific_name());
        assertEquals("Brown spots", details.getCrop_pest_disease_symptoms());
        assertEquals("Spray", details.getCrop_pest_disease_preventive_measures());
        assertEquals(List.of("a.png"), helper.getDiseaseDetailImages("1"));
        // Row 10 belongs to crop 1, so asking for crop 2 finds nothing, even though row 12 exists.
        assertTrue(helper.getPestDiseaseData("2").isEmpty());

        GlobalStuffs.Crop_pest_disease_id = "11";
        // Row 11 matches crop 1 but links to the entry with stage 20, so the details come back
        // empty, and it has no pictures either.
        assertTrue(helper.getPestDiseaseData("1").isEmpty());
        assertTrue(helper.getDiseaseDetailImages("1").isEmpty());
    }
}
