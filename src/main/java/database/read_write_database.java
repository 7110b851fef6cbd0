/*
 * Reads and writes the grade_table and type_details tables of the bundled database for the screens
 * that list grades and their items. Each method opens the database with
 * dbhelper.getReadableDatabase(), runs one statement or query, and closes the database before
 * returning. The connection and cursor are kept in the shared fields db and c, so calls on one
 * instance are not meant to overlap. Writes report their outcome as a message string instead of
 * throwing. Readers return lists or comma-joined strings.
 */
package database;

import WelraLor.CommonMethod;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import beans.DatamasterModel;
import beans.GradeModel;

import java.util.ArrayList;

/**
 * The constructor only builds the helper. No connection is held between calls, because each method
 * reopens and closes the database itself.
 */
public class read_write_database {
    Context context;
    SQLiteDatabase db;
    SqlLiteDbHelper dbhelper;
    Cursor c = null;

    public read_write_database(Context context) {
        dbhelper = new SqlLiteDbHelper(context);
        this.context = context;
    }

    // Bind arguments as text, storing null values as the text "null" like plain concatenation would
    private static Object[] toArgs(String... values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            // The String.valueOf call turns a null value into "null" instead of binding SQL NULL.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    // Quote a table name as an SQL identifier
    private static String quoteIdentifier(String name) {
        // Doubling embedded quotes keeps a name such as a"b as one identifier, written "a""b".
        // Only the table name passes through here; values are bound separately.
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /*****************************Grade table**************************************************/
    public String add_grade(String id, String type_id, String name, String status, String subject_image, String create_d, String update_d, String delete_d) {

        String msg;
        db = dbhelper.getReadableDatabase();
        try {
            String qry = "insert into grade_table (id,type_id,name,status,image_url,created_at,updated_at,deleted_at)" +
                    "values(?,?,?,?,?,?,?,?)";
            // Bound values must follow the column list order. For example, subject_image fills
            // image_url as the fifth placeholder.
            db.execSQL(qry, toArgs(id, type_id, name, status, subject_image, create_d, update_d, delete_d));
            db.close();
            msg = "add grade";

        } catch (Exception e) {
            db.close();
            msg = "error >" + e.toString();
            Log.e(" add_item error=", e.toString());

        }
        // On failure the returned message begins with "error >" and carries the exception text, so
        // callers can tell the two outcomes apart.
        return msg;
    }

    public String update_grade(String id, String type_id, String name, String status, String subject_image, String create_d, String update_d, String delete_d) {

        String msg;

        db = dbhelper.getReadableDatabase();
        try {
            String qry = "update  grade_table set  type_id=?,name=?,image_url=?,status=?," +
                    "created_at=?,updated_at=?,deleted_at=? where id=?";
            // The argument order follows the placeholders, not the parameter list. That puts
            // subject_image before status, and id last for the where clause.
            db.execSQL(qry, toArgs(type_id, name, subject_image, status, create_d, update_d, delete_d, id));
            msg = "update grade";

            db.close();

        } catch (Exception e) {
            db.close();
            msg = "error >" + e.toString();
            Log.e(" update_item error=", e.toString());

        }
        return msg;
    }

    public ArrayList<GradeModel> get_grade(int type_id) {
        db = dbhelper.getReadableDatabase();
        ArrayList<GradeModel> gradeArray = new ArrayList<GradeModel>();
        try {
            // Only rows with status 0 for this type_id are returned, in id order. Columns 0 to 7
            // are read by position from select *, so they follow the table's column order.
            c = db.rawQuery("select * from grade_table where status=0 and type_id=" + type_id + " order by id", null);

            while (c.moveToNext()) {
                gradeArray.add(new GradeModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));

            }
            c.close();
        } catch (Exception e) {
            Log.e(" add_item error=", e.toString());
        }

        db.close();
        return gradeArray;
    }

    /************************** Datamaster table*****************************************************/
    public String add_typedetails(String id, String grade_id, String type_id, String name, String image_url, String url, String video_thumbneil, String status, String created_at, String updated_at, String deleted_at) {

        String msg;

        db = dbhelper.getReadableDatabase();
        try {
            String qry = "insert into type_details(id,grade_id,type_id,name,image_url,url,video_thumbneil,status,created_at,updated_at,deleted_at,d_status)" +
                    "values(?,?,?,?,?,?,?,?,?,?,?,'0')";

            db.execSQL(qry, toArgs(id, grade_id, type_id, name, image_url, url, video_thumbneil, status, created_at, updated_at, deleted_at));
            db.close();
            msg = "add datamaster";

        } catch (Exception e) {
            // The row most likely exists already, so update it instead
            db.close();
            // The update's own message becomes the result. Callers therefore see "update
            // datamaster" when the insert failed and the update succeeded.
            msg = update_typedetails(id, grade_id, type_id, name, image_url, url, video_thumbneil, status, created_at, updated_at, deleted_at);
            Log.e(" Add_datamaster_error", e.toString());


        }
        return msg;
    }

    public String update_typedetails(String id, String grade_id, String type_id, String name, String image_url, String url, String video_thumbneil, String status, String created_at, String updated_at, String deleted_at) {
        String msg;

        db = dbhelper.getReadableDatabase();
        try {
            String qry_update = "update  type_details set grade_id=?,type_id=?,name=?," +
                    "image_url=?,url=?,video_thumbneil=?,status=?,created_at=?," +
                    "updated_at=?,status=?,created_at=?," +
                    "updated_at=?,deleted_at=? where id=?";


            // The statement has 14 placeholders, with status, created_at and updated_at each
            // appearing twice. This argument list repeats those values in the same positions, so
            // any change to the SQL must change this list in step.
            db.execSQL(qry_update, toArgs(grade_id, type_id, name, image_url, url, video_thumbneil, status, created_at,
                    updated_at, status, created_at, updated_at, deleted_at, id));

            db.close();
            msg = "update datamaster";
        } catch (Exception e) {
            Log.e("update type error=", e.toString());
            db.close();
            msg = "error >" + e.toString();
        }
        return msg;
    }

    public ArrayList<DatamasterModel> get_type_details(int type_id) {
        db = dbhelper.getReadableDatabase();

        ArrayList<DatamasterModel> datamasterModelArrayList = new ArrayList<DatamasterModel>();

        try {
            // type_id is spliced in as a quoted literal, for example type_id='3'order by id.
            // SQLite accepts the missing space after the closing quote.
            c = db.rawQuery("select * from type_details where status=0 and type_id='" + type_id + "'" + "" +
                    "order by id", null);

            while (c.moveToNext()) {
                // Twelve positional columns from select * are passed to DatamasterModel.
                datamasterModelArrayList.add(new DatamasterModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11)));

            }
            c.close();
        } catch (Exception e) {
            Log.e(" add_item error=", e.toString());
        }

        db.close();
        return datamasterModelArrayList;
    }


    public String update_download_status(int id, String d_status) {
        String msg;

        db = dbhelper.getReadableDatabase();
        try {
            // Only d_status is bound. The int id is spliced into the where clause as a quoted
            // literal.
            String qry_update = "update  type_details set d_status=? where id='" + id + "'";

            db.execSQL(qry_update, toArgs(d_status));

            db.close();
            msg = "update d_status";
        } catch (Exception e) {
            Log.e("update type error=", e.toString());
            db.close();
            msg = "error >" + e.toString();
        }
        return msg;
    }

    public ArrayList<DatamasterModel> get_video_data(int type_id, int gradde_id) {
        db = dbhelper.getReadableDatabase();

        ArrayList<DatamasterModel> datamasterModelArrayList = new ArrayList<DatamasterModel>();

        try {
            // This explicit column list puts d_status at index 8, ahead of created_at, updated_at
            // and deleted_at. DatamasterModel receives the values in this order.
            c = db.rawQuery("select id,grade_id,type_id,name,image_url,url,video_thumbneil,status,d_status,created_at,updated_at,deleted_at from type_details where status=0 and type_id=" + type_id + " and" +
                    " grade_id='" + gradde_id + "'order by id", null);

            while (c.moveToNext()) {
                datamasterModelArrayList.add(new DatamasterModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11)));


            }
            c.close();
        } catch (Exception e) {
            Log.e(" add_item error=", e.toString());
        }

        db.close();
        return datamasterModelArrayList;
    }


    public String get_last_update(String tableName, String type_id) {

        String last_update = null;
        db = dbhelper.getReadableDatabase();

        try {
            // The query takes the row with the highest id for this type_id, so the loop below runs
            // at most once.
            c = db.rawQuery("select updated_at from " + quoteIdentifier(tableName) + " where type_id=? order by id desc limit 1",
                    new String[]{String.valueOf(type_id)});


            // With no matching row this default is returned unchanged. If the query throws,
            // last_update stays null instead.
            String latest = "0000-00-00 00:00:00";

            while (c.moveToNext()) {
                Log.e("last update :", c.getString(0));
                Log.e("comman method :", new CommonMethod().convert_date(c.getString(0)));

                // The stored updated_at is passed through CommonMethod.convert_date before it is
                // returned.
                latest = new CommonMethod().convert_date(c.getString(0));
            }
            c.close();
            last_update = latest;
        } catch (Exception e) {
            Log.e(" add_item error=", e.toString());
        }

        db.close();
        return last_update;

    }
    public String get_last_update_video(String tableName, String type_id,String grade_id) {

        String last_update = null;
        db = dbhelper.getReadableDatabase();

        try {
            // Works like get_last_update, but the latest row is narrowed by both type_id and
            // grade_id.
            c = db.rawQuery("select updated_at from " + quoteIdentifier(tableName) + " where type_id=? and grade_id=? order by id desc limit 1",
                    new String[]{String.valueOf(type_id), String.valueOf(grade_id)});


            String latest = "0000-00-00 00:00:00";

            while (c.moveToNext()) {
                Log.e("last update :", c.getString(0));
                Log.e("comman method :", new CommonMethod().convert_date(c.getString(0)));

                latest = new CommonMethod().convert_date(c.getString(0));
            }
            c.close();
            last_update = latest;
        } catch (Exception e) {
            Log.e(" add_item error=", e.toString());
        }

        db.close();
        return last_update;

    }

    public String geturl(int type_id, int grade_id) {
        db = dbhelper.getReadableDatabase();
        String play_array = null;
        try {
            // Unlike get_video_data, this query does not filter on status, so every matching row
            // for the type and grade is joined.
            c = db.rawQuery("select url,image_url from type_details where type_id=" + type_id + " and" +
                    " grade_id='" + grade_id + "'order by id", null);

            while (c.moveToNext()) {
                if (play_array == null) {
                    // The url is taken only from the first row. After that, each row adds just its
                    // image_url. Rows (u1,i1) and (u2,i2) give "u1,i1,i2".
                    play_array = c.getString(0);
                }
                play_array = play_array + "," + c.getString(1);


            }
            c.close();


        } catch (Exception e) {

        }

        db.close();
        // The result is null when nothing matches or when the query throws, since the catch block
        // is empty.
        return play_array;
    }


    public String getVideoUrl(int type_id, int grade_id) {
        db = dbhelper.getReadableDatabase();
        String play_array = null;
        try {

            c = db.rawQuery("select url from type_details where type_id=" + type_id + " and" +
                    " grade_id='" + grade_id + "'order by id", null);

            // The urls are joined by commas in id order, so two rows give "a,b". No rows gives
            // null.
            while (c.moveToNext()) {
                if (play_array == null) {
                    play_array = c.getString(0);
                } else {
                    play_array = play_array + "," + c.getString(0);
                }


            }
            c.close();


        } catch (Exception e) {

        }

        db.close();
        return play_array;
    }


    public String getThumbneil(int type_id, int grade_id) {
        db = dbhelper.getReadableDatabase();
        String play_array = null;
        try {

            // Thumbnails are joined the same way as getVideoUrl. The list follows the same id
            // order, so position k matches the k-th url from getVideoUrl for the same type and
            // grade.
            c = db.rawQuery("select video_thumbneil from type_details where type_id=" + type_id + " and" +
                    " grade_id='" + grade_id + "'order by id", null);

            while (c.moveToNext()) {
                if (play_array == null) {
                    play_array = c.getString(0);
                } else {
                    play_array = play_array + "," + c.getString(0);
                }
            }
            c.close();


        } catch (Exception e) {

        }

        db.close();
        return play_array;
    }
}
