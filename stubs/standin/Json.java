// Stand-in helper (the servers' JSON side): writes and reads the small JSON texts the stand-in servers
// exchange with the client, since org.json exists only inside Android.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private final String text;

    private Json(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /** obj("a", 1, "b", "x") gives {"a":1,"b":"x"}. */
    public static Json obj(Object... keysAndValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(String.valueOf(keysAndValues[i]))).append(':')
                    .append(value(keysAndValues[i + 1]));
        }
        return new Json(sb.append('}').toString());
    }

    public static Json arr(Object... items) {
        return arr(Arrays.asList(items));
    }

    public static Json arr(Iterable<?> items) {
        StringBuilder sb = new StringBuilder("[");
        for (Object o : items) {
            sb.append(sb.length() == 1 ? "" : ",").append(value(o));
        }
        return new Json(sb.append(']').toString());
    }

    /** Maps become objects, Iterables and Object[] arrays, Numbers and Booleans stay bare, the rest are strings. */
    public static String value(Object v) {
        if (v == null || v instanceof Json || v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        if (v instanceof Map) {
            List<Object> kv = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                kv.add(e.getKey());
                kv.add(e.getValue());
            }
            return obj(kv.toArray()).text;
        }
        if (v instanceof Iterable) {
            return arr((Iterable<?>) v).text;
        }
        if (v instanceof Object[]) {
            return arr((Object[]) v).text;
        }
        return quote(v.toString());
    }

    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Reads an object; null when the text is not a JSON object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> object(String text) {
        try {
            Object o = parse(text);
            return o instanceof Map ? (Map<String, Object>) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Map, List, String, Long, Double, Boolean or null; throws IllegalArgumentException on bad text. */
    public static Object parse(String text) {
        Reader r = new Reader(text);
        Object o = r.value();
        r.skip();
        if (r.i != text.length()) {
            throw r.error();
        }
        return o;
    }

    private static final class Reader {
        final String s;
        int i;

        Reader(String s) {
            this.s = s;
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i + ": " + s);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        boolean take(char ch) {
            skip();
            if (i < s.length() && s.charAt(i) == ch) {
                i++;
                return true;
            }
            return false;
        }

        Object value() {
            skip();
            if (i >= s.length()) {
                throw error();
            }
            char ch = s.charAt(i);
            if (take('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (!take('}')) {
                    do {
                        skip();
                        String k = string();
                        if (!take(':')) {
                            throw error();
                        }
                        m.put(k, value());
                    } while (take(','));
                    if (!take('}')) {
                        throw error();
                    }
                }
                return m;
            }
            if (take('[')) {
                List<Object> l = new ArrayList<>();
                if (!take(']')) {
                    do {
                        l.add(value());
                    } while (take(','));
                    if (!take(']')) {
                        throw error();
                    }
                }
                return l;
            }
            if (ch == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            // Any run of these characters is read as a number, so this reader accepts text that
            // standard JSON rejects. For example, "+1" becomes the Double 1.0 and "01" becomes the
            // Long 1. A run that neither Long nor Double accepts, such as "1-2", still ends in the
            // IllegalArgumentException.
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            try {
                return num.matches("-?\\d{1,18}") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        String string() {
            if (i >= s.length() || s.charAt(i++) != '"') {
                throw error();
            }
            StringBuilder sb = new StringBuilder();
            while (i < s.length()) {
                char ch = s.charAt(i++);
                if (ch == '"') {
                    return sb.toString();
                }
                if (ch == '\\' && i < s.length()) {
                    char e = s.charAt(i++);
                    if (e == 'u' && i + 4 <= s.length()) {
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else {
                        int k = "bfnrt".indexOf(e);
                        sb.append(k >= 0 ? "\b\f\n\r\t".charAt(k) : e);
                    }
                } else {
                    sb.append(ch);
                }
            }
            throw error();
        }
    }
}
