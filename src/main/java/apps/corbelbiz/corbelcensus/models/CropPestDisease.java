/*
 * Holds one crop's pest or disease entry as read from the database, for the guide list and the
 * details screen. The tests read the name, symptoms and image from list entries. They read the
 * scientific name, symptoms and preventive measures from the details query.
 */
package apps.corbelbiz.corbelcensus.models;

import android.graphics.Bitmap;

/** A pest or disease of a crop, with its thumbnail once loaded. */
public class CropPestDisease {

    /**
     * The crop_pest_disease row id, such as 10 in the tests. Putting it in
     * GlobalStuffs.Crop_pest_disease_id selects that row for the details.
     */
    private String crop_pest_disease_id;
    private String crop_pest_disease_pest_disease_id;
    private String crop_pest_disease_symptoms;
    private String crop_pest_disease_preventive_measures;
    private String pest_disease_name;
    private String pest_disease_scientific_name;
    /**
     * A picture file name, or null when the entry has no matching picture, as RecordsTest shows
     * for Wilt.
     */
    private String image;
    /**
     * Starts null and changes only through setBitmap.
     */
    private Bitmap bitmap;

    public String getCrop_pest_disease_id() {
        return crop_pest_disease_id;
    }

    public void setCrop_pest_disease_id(String crop_pest_disease_id) {
        this.crop_pest_disease_id = crop_pest_disease_id;
    }

    public void setCrop_pest_disease_pest_disease_id(String crop_pest_disease_pest_disease_id) {
        this.crop_pest_disease_pest_disease_id = crop_pest_disease_pest_disease_id;
    }

    public String getCrop_pest_disease_symptoms() {
        return crop_pest_disease_symptoms;
    }

    public void setCrop_pest_disease_symptoms(String crop_pest_disease_symptoms) {
        this.crop_pest_disease_symptoms = crop_pest_disease_symptoms;
    }

    public String getCrop_pest_disease_preventive_measures() {
        return crop_pest_disease_preventive_measures;
    }

    public void setCrop_pest_disease_preventive_measures(String crop_pest_disease_preventive_measures) {
        this.crop_pest_disease_preventive_measures = crop_pest_disease_preventive_measures;
    }

    public String getPest_disease_name() {
        return pest_disease_name;
    }

    public void setPest_disease_name(String pest_disease_name) {
        this.pest_disease_name = pest_disease_name;
    }

    public String getPest_disease_scientific_name() {
        return pest_disease_scientific_name;
    }

    public void setPest_disease_scientific_name(String pest_disease_scientific_name) {
        this.pest_disease_scientific_name = pest_disease_scientific_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
