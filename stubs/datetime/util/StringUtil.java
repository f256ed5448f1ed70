// Stand-in for datetime.util.StringUtil (a date/time picker library's string helper): only the
// blank test that the app calls.
package datetime.util;

public class StringUtil {

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
