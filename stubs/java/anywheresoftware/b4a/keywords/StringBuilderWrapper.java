// Stand-in for the B4J runtime's StringBuilder keyword type: a wrapper over java.lang.StringBuilder.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
    public void Initialize() {
        setObject(new StringBuilder());
    }

    /** Appends the text and returns this builder, so calls can be chained. */
    public StringBuilderWrapper Append(String text) {
        object.append(text);
        return this;
    }

    public String ToString() {
        return object.toString();
    }

    public int getLength() {
        return object.length();
    }
}
