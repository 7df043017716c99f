// Stand-in server part (stubs/): reads the compound text (SNBT) of a vanilla summon command.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Compounds become maps, lists become lists, numbers (with or without a b/s/l/f/d suffix) doubles, the rest strings. */
public final class Snbt {
    private final String text;
    private int pos;

    private Snbt(String text) {
        this.text = text;
    }

    public static Object parse(String text) {
        return new Snbt(text).value();
    }

    private Object value() {
        skipSpaces();
        char c = text.charAt(pos);
        if (c == '{') {
            Map<String, Object> compound = new LinkedHashMap<>();
            pos++;
            while (!next('}')) {
                String key = word();
                skipSpaces();
                pos++;
                compound.put(key, value());
                next(',');
            }
            return compound;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            pos++;
            while (!next(']')) {
                list.add(value());
                next(',');
            }
            return list;
        }
        String word = word();
        if (word.matches("-?(\\d+\\.?\\d*|\\.\\d+)[bBsSlLfFdD]?")) {
            return Double.parseDouble(word.replaceAll("[bBsSlLfFdD]$", ""));
        }
        // true and false stay strings here, while Minecraft's SNBT reads them as the bytes 1 and
        // 0.
        return word;
    }

    private String word() {
        skipSpaces();
        char quote = text.charAt(pos);
        // Backslash escapes are not handled: a quoted string ends at the next matching quote,
        // whereas Minecraft's SNBT allows escaped quotes inside.
        if (quote == '"' || quote == '\'') {
            int end = text.indexOf(quote, pos + 1);
            String word = text.substring(pos + 1, end);
            pos = end + 1;
            return word;
        }
        int start = pos;
        while (pos < text.length() && ",:]}".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        return text.substring(start, pos).trim();
    }

    private boolean next(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
