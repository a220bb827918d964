// Stand-in for the B4J runtime's JSON library: reads and writes JSON with org.json's tokenizer and quoting.
package anywheresoftware.b4j.objects.collections;

import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Objects become Map.MyMap in document order and arrays java.util.List (nested values raw, not
 * wrapped); JSON null becomes null and decimal numbers Double.
 */
public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    public Map NextObject() {
        Object v = read();
        if (!(v instanceof Map.MyMap)) throw new JSONException("JSON text is no object");
        Map m = new Map();
        m.setObject((Map.MyMap) v);
        return m;
    }

    @SuppressWarnings("unchecked")
    public List NextArray() {
        Object v = read();
        if (!(v instanceof java.util.List)) throw new JSONException("JSON text is no array");
        List l = new List();
        l.setObject((java.util.List<Object>) v);
        return l;
    }

    private Object read() {
        char c = tokener.nextClean();
        if (c == '{') {
            Map.MyMap m = new Map.MyMap();
            if (tokener.nextClean() == '}') return m;
            tokener.back();
            while (true) {
                char q = tokener.nextClean();
                if (q != '"' && q != '\'') throw tokener.syntaxError("Expected a key");
                String key = tokener.nextString(q);
                if (tokener.nextClean() != ':') throw tokener.syntaxError("Expected ':'");
                m.put(key, read());
                c = tokener.nextClean();
                if (c == '}') return m;
                if (c != ',') throw tokener.syntaxError("Expected ',' or '}'");
            }
        }
        if (c == '[') {
            java.util.List<Object> l = new ArrayList<>();
            if (tokener.nextClean() == ']') return l;
            tokener.back();
            while (true) {
                l.add(read());
                c = tokener.nextClean();
                if (c == ']') return l;
                if (c != ',') throw tokener.syntaxError("Expected ',' or ']'");
            }
        }
        tokener.back();
        Object v = tokener.nextValue();
        if (v == JSONObject.NULL) return null;
        if (v instanceof BigDecimal) return ((BigDecimal) v).doubleValue();
        return v;
    }

    /** Writes a Map or List, including nested MyMap/java.util.List values and wrappers, as JSON. */
    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) {
            root = map;
        }

        public void Initialize2(List list) {
            root = list;
        }

        /**
         * Writes compact JSON only; the B4X JSONGenerator also offers ToPrettyString with an
         * indent, which this stub lacks.
         */
        public String ToString() {
            StringBuilder sb = new StringBuilder();
            write(sb, root);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v instanceof ObjectWrapper) v = ((ObjectWrapper<?>) v).getObject();
            if (v instanceof java.util.Map) {
                sb.append('{');
                boolean first = true;
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    sb.append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof java.util.List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (java.util.List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, item);
                }
                sb.append(']');
            } else {
                sb.append(JSONObject.valueToString(v));
            }
        }
    }
}
