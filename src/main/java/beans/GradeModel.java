/*
 * Holds one grade row as strings set once by the constructor and read through getters for the id,
 * type, name and image URL; with no setters, a changed grade means a new object.
 */
package beans;

/**
 * One row of grade_table, in the table's column order.
 */
public class GradeModel {
    /**
     * type_id ties the grade to one content type, which is what get_grade filters by.
     */
    String grade_id, type_id, grade_name, status, grade_image_url, created_at, updated_at, deleted_at;

    public GradeModel(String grade_id, String type_id, String grade_name, String status, String grade_image_url,
                      String created_at, String updated_at, String deleted_at) {
        this.grade_id = grade_id;
        this.type_id = type_id;
        this.grade_name = grade_name;
        this.status = status;
        this.grade_image_url = grade_image_url;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getGrade_image_url() {
        return grade_image_url;
    }
}
