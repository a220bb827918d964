// Stand-in for the B4X library class xml2map (an XML to Map parser).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Turns an XML document into nested maps: an element with only text becomes its (trimmed) text;
 * any other element a Map.MyMap with "Attributes" (if it has any), "Text" and one entry per child
 * name, where repeated names collect their values in a java.util.List.
 */
public class xml2map extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }

    /** Parses the stream (and closes it); the result maps the root element's name to its value. */
    public Map _parse2(File.InputStreamWrapper in) throws Exception {
        XMLInputFactory f = XMLInputFactory.newInstance();
        f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        Map result = new Map();
        result.Initialize();
        ArrayDeque<Map.MyMap> maps = new ArrayDeque<>();
        ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
        maps.push(result.getObject());
        texts.push(new StringBuilder());
        try (InputStream stream = in.getObject()) {
            XMLStreamReader r = f.createXMLStreamReader(stream);
            while (r.hasNext()) {
                switch (r.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        Map.MyMap m = new Map.MyMap();
                        if (r.getAttributeCount() > 0) {
                            Map.MyMap attributes = new Map.MyMap();
                            for (int i = 0; i < r.getAttributeCount(); i++)
                                attributes.put(name(r.getAttributePrefix(i), r.getAttributeLocalName(i)), r.getAttributeValue(i));
                            m.put("Attributes", attributes);
                        }
                        maps.push(m);
                        texts.push(new StringBuilder());
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                    case XMLStreamConstants.SPACE:
                        texts.peek().append(r.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        Map.MyMap done = maps.pop();
                        String text = texts.pop().toString().trim();
                        Object value = done;
                        if (done.isEmpty()) value = text;
                        else done.put("Text", text);
                        add(maps.peek(), name(r.getPrefix(), r.getLocalName()), value);
                        break;
                    default:
                        break;
                }
            }
            r.close();
        }
        return result;
    }

    private static String name(String prefix, String local) {
        return prefix == null || prefix.isEmpty() ? local : prefix + ":" + local;
    }

    /** Puts the value under the name; a repeated name turns the entry into a list of values. */
    @SuppressWarnings("unchecked")
    private static void add(Map.MyMap parent, String name, Object value) {
        Object old = parent.get(name);
        if (old == null) parent.put(name, value);
        else if (old instanceof java.util.List) ((java.util.List<Object>) old).add(value);
        else {
            java.util.List<Object> list = new ArrayList<>();
            list.add(old);
            list.add(value);
            parent.put(name, list);
        }
    }
}
