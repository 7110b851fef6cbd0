/*
 * Holds one video row as strings set once by the constructor. Only id, name, image_url, url and
 * d_status have getters, and only d_status has a setter, so the download state is the one value
 * that can change after a row is read.
 */
package beans;

/**
 * One row of type_details: a video of a grade, in the column order that get_video_data selects.
 */
public class DatamasterModel {
    /**
     * d_status is the local download flag. A new row gets "0", update_download_status sets "1",
     * and adding a known id again keeps it (ReadWriteDatabaseTest).
     */
    String id, grade_id, type_id, name, image_url, url, video_thumbneil, status, d_status, created_at, updated_at, deleted_at;

    public DatamasterModel(String id, String grade_id, String type_id, String name, String image_url, String url,
                           String video_thumbneil, String status, String d_status, String created_at,
                           String updated_at, String deleted_at) {
        this.id = id;
        this.grade_id = grade_id;
        this.type_id = type_id;
        this.name = name;
        this.image_url = image_url;
        this.url = url;
        this.video_thumbneil = video_thumbneil;
        this.status = status;
        this.d_status = d_status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public String getD_status() {
        return d_status;
    }

    public void setD_status(String d_status) {
        this.d_status = d_status;
    }
}
