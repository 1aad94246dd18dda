/*
 * Carries one alert between the screens and the database: it is filled for AddAlert, and
 * getAlertHistory hands it back. Fields left unset come back null, as RecordsTest shows for the
 * comments.
 */
package apps.corbelbiz.corbelcensus.models;

/** A recorded alert: a plant's health issue, with comments and an optional photo file name. */
public class AlertData {

    private int alert_id;
    private String alert_date;
    private String alert_qrcode;
    private String alert_health;
    private String alert_comments;
    /**
     * A file name inside the app's external folder. ScreensTest shows that a null name hides the
     * row's image, and that a name with no file behind it leaves the image empty.
     */
    private String alert_img;
    private int flag;

    public void setAlert_id(int alert_id) {
        this.alert_id = alert_id;
    }

    public String getAlert_date() {
        return alert_date;
    }

    public void setAlert_date(String alert_date) {
        this.alert_date = alert_date;
    }

    public String getAlert_qrcode() {
        return alert_qrcode;
    }

    public void setAlert_qrcode(String alert_qrcode) {
        this.alert_qrcode = alert_qrcode;
    }

    public String getAlert_health() {
        return alert_health;
    }

    public void setAlert_health(String alert_health) {
        this.alert_health = alert_health;
    }

    public String getAlert_comments() {
        return alert_comments;
    }

    public void setAlert_comments(String alert_comments) {
        this.alert_comments = alert_comments;
    }

    public String getAlert_img() {
        return alert_img;
    }

    public void setAlert_img(String alert_img) {
        this.alert_img = alert_img;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
