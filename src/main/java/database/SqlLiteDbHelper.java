package database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database ships prebuilt as the asset poetry_app, and onCreate and onUpgrade do nothing, so
 * the schema comes only from that file.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final String DATABASE_NAME = "poetry_app";
    /**
     * Static, so the copy and path helpers use the context from the most recent constructor call.
     */
    static Context ctx;

    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

  /*
   ************* copy my database from assets to device*******
    */
  public void CopyDataBaseFromAsset() throws IOException {
//Open your local db as the input stream
    InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
// Path of the database file on the device
    String outFileName = getDatabasePath();
//if the path doesn't exist first, create it
    File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
    if (!f.exists())
      f.mkdir();
//Open the empty db as the output stream
    OutputStream myOutput = new FileOutputStream(outFileName);
//transfer bytes from the input file to the output file
    byte[] buffer = new byte[1024];
    int length;
    // read returns -1 at end of stream, ending the loop, and each write uses only the bytes
    // actually read.
    while ((length = myInput.read(buffer)) > 0) {
      myOutput.write(buffer, 0, length);
    }
//Close the streams
    myOutput.flush();
    myOutput.close();
    myInput.close();
  }

  private static String getDatabasePath() {
    return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
        + DATABASE_NAME;
  }

  public SQLiteDatabase openDataBase() throws SQLException {
    File dbFile = ctx.getDatabasePath(DATABASE_NAME);

    // The asset is copied only when no file exists yet, so a database already on the device is
    // never replaced by the asset.
    if (!dbFile.exists()) {
      try {
        CopyDataBaseFromAsset();
        Log.d("database success", "done");
        System.out.println("Copying sucess from Assets folder");
      } catch (IOException e) {
        throw new RuntimeException("Error creating source database", e);
      }
    }

    return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
        SQLiteDatabase.NO_LOCALIZED_COLLATORS
            | SQLiteDatabase.CREATE_IF_NECESSARY);
  }
}
