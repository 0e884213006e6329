package requester;

/**
 * Requests pages of search results and reports them to its callback.
 */
public interface SearchRequester {

    /**
     * pos is where the page starts (empty for the first one); next marks a following page.
     */
    void request(String query, int limit, String pos, boolean next);
}
