package support.text.concat.strings;

public class LogMessages {

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }
}
