/*
 * Parses the string with the deprecated Date(String) constructor and reformats it as yyyy-MM-dd
 * kk:mm:ss (hours 1–24); any parse failure returns the input unchanged.
 */
package WelraLor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonMethod {

    public String convert_date(String newdate){
        try {

            Date date = new Date(newdate);
            SimpleDateFormat fmtOut1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            newdate=fmtOut1.format(date);

        } catch (Exception ex){

        }
        return newdate;
    }
}
