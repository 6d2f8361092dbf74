package shared.util.text.builders;

public class LogMessages {

    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }
}
