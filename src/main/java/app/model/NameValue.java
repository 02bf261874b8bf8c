/*
 * An immutable name and value pair that can only be made through its nested builder, since the
 * constructor is private; each setter returns the builder, so calls chain.
 */
package app.model;

/** A name and its value, made by NameValueBuilder. */
public class NameValue {
    private final String name;
    private final String value;

    private NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Fields never set stay null and go into the pair as null; each build() makes a new pair from
     * the current fields, so one builder can make several pairs.
     */
    public static class NameValueBuilder {
        private String name;
        private String value;

        public NameValueBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public NameValueBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public NameValue build() {
            return new NameValue(name, value);
        }
    }
}
