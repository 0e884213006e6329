package data;

/**
 * A related search shown in the pivot row; its title is the search term itself.
 */
public class Suggestion {
    private final String query;
    /**
     * This is a colour resource id, not a colour value; resolve it before drawing with it.
     */
    private final int tintColor;

    public Suggestion(String query, int tintColor) {
        this.query = query;
        this.tintColor = tintColor;
    }

    public String getQuery() {
        return query;
    }

    /**
     * This returns the same string as getQuery, so the title shown is exactly what gets searched.
     */
    public String getTitle() {
        return query;
    }

    /**
     * A colour resource id.
     */
    public int getTintColor() {
        return tintColor;
    }
}
