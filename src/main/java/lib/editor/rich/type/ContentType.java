package lib.editor.rich.type;

/** The type of an editor item. */
public enum ContentType {
    CARD("card");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
