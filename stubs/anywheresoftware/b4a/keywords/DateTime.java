// Stand-in for the B4A runtime's DateTime keyword: the clock and date parsing in the set format.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTime {
    static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat).parse(date).getTime();
    }
}
