/*
 * Carries one plant's census record into AddCensus and back out of getCensusHistory and
 * getCensusHistoryItem. Apart from the id, the height and the flag, every value is text, so the
 * coordinates and the age are kept exactly as entered.
 */
package apps.corbelbiz.corbelcensus.models;

/** One plant recorded in a census. */
public class Census {

    /**
     * Stays 0 while a record is being built. The database assigns the real id, which a record read
     * back from the history carries and which getCensusHistoryItem takes.
     */
    private int census_id;
    private String census_estate;
    private String census_division;
    private String census_block;
    private String census_qrcode;
    /**
     * Kept as text. The tests give year-month-day strings, and the details screen shows them back
     * unchanged.
     */
    private String census_date;
    private String census_support;
    private String census_variety;
    private String census_health;
    private String census_age;
    /**
     * The only numeric measure: RecordsTest stores 2.5 and reads back exactly 2.5.
     */
    private double census_height;
    /**
     * The census list shows latitude and longitude joined as lat,long; for example, 10.5 and 76.2
     * give GEO:- 10.5,76.2.
     */
    private String census_lat;
    private String census_long;
    /**
     * Has a setter but no getter here. RecordsTest shows AddCensus storing flag 10 for a record
     * whose flag was never set.
     */
    private int flag;

    public int getCensus_id() {
        return census_id;
    }

    public void setCensus_id(int census_id) {
        this.census_id = census_id;
    }

    public String getCensus_estate() {
        return census_estate;
    }

    public void setCensus_estate(String census_estate) {
        this.census_estate = census_estate;
    }

    public String getCensus_division() {
        return census_division;
    }

    public void setCensus_division(String census_division) {
        this.census_division = census_division;
    }

    public String getCensus_block() {
        return census_block;
    }

    public void setCensus_block(String census_block) {
        this.census_block = census_block;
    }

    public String getCensus_qrcode() {
        return census_qrcode;
    }

    public void setCensus_qrcode(String census_qrcode) {
        this.census_qrcode = census_qrcode;
    }

    public String getCensus_date() {
        return census_date;
    }

    public void setCensus_date(String census_date) {
        this.census_date = census_date;
    }

    public String getCensus_support() {
        return census_support;
    }

    public void setCensus_support(String census_support) {
        this.census_support = census_support;
    }

    public String getCensus_variety() {
        return census_variety;
    }

    public void setCensus_variety(String census_variety) {
        this.census_variety = census_variety;
    }

    public String getCensus_health() {
        return census_health;
    }

    public void setCensus_health(String census_health) {
        this.census_health = census_health;
    }

    public String getCensus_age() {
        return census_age;
    }

    public void setCensus_age(String census_age) {
        this.census_age = census_age;
    }

    public double getCensus_height() {
        return census_height;
    }

    public void setCensus_height(double census_height) {
        this.census_height = census_height;
    }

    public String getCensus_lat() {
        return census_lat;
    }

    public void setCensus_lat(String census_lat) {
        this.census_lat = census_lat;
    }

    public String getCensus_long() {
        return census_long;
    }

    public void setCensus_long(String census_long) {
        this.census_long = census_long;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
