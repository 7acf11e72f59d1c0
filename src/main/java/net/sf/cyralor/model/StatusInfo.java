package net.sf.cyralor.model;

/**
 * The Class StatusInfo.
 * 
 * This class holds the texts of the status line.<br>
 * Status line default format: <br>
 * <b>&lt;Room Name&gt;&lt;spaces&gt;
 *  &lt;HH:MM&gt [&lt;spaces&gt; &lt Score/Turns&gt]</b>
 */
public class StatusInfo {
    /** The left side of the info text. */
    private String left;

    /** The right side of the info text. */
    private String right;

    /** The empty String. */
    private static final String empty = "";

    /**
     * Sets the left side of the info text.
     * 
     * @param statustext Room name with leading and trailing spaces.
     */
    public void setText(String statustext) {
        left = statustext;
    }

    /**
     * Sets the right side info numeric HH:MM.
     * 
     * @param statusnumeric String with leading and trailing spaces.
     */
    public void setNumeric(String statusnumeric) {
        right = statusnumeric;
    }

    /**
     * Gets the status line left.
     * 
     * @return the status line left.
     */
    public String getStatusLeft() {
        // Null values are reported as the empty string, so callers never get null.
        if (left == null) {
            return empty;
        }
        return left;
    }

    /**
     * Gets the status line right.
     * 
     * @return the status line right.
     */
    public String getStatusRight() {
        if (right == null) {
            return empty;
        }
        return right;
    }

}
