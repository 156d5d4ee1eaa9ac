package lib.richtext.editor.common;

/** The "type" of a rich text item in its JSON. */
public enum EditItemType {
    CARD("card");

    private final String value;

    EditItemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
