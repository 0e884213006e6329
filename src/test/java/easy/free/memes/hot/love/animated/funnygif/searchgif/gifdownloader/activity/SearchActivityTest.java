/*
 * Robolectric tests of SearchActivity against the local server: the query header, the row of
 * suggested pivots, paging on scroll, retry after a failed page, the no-results row, tapping a GIF
 * and the adapter's height cache. open() builds the activity with a KEY_QUERY extra and keeps it
 * and its results list in fields that count() then reads. Counts include one extra row at position
 * 0 ahead of the GIFs, so a page of 18 GIFs shows as 19. Private state such as nextPos and
 * heightCache is reached by reflection.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tenor.android.core.response.impl.GifsResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import server.StandInServer;
import support.Idle;
import ui.adapter.GifListAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Set by open(); every test must call open before count() or any use of results.
     */
    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() {
        // The server must be running before an activity opens, since results are requested during
        // setup.
        StandInServer.start();
    }

    void open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("KEY_QUERY", query);
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        results = activity.findViewById(R.id.as_rv_recyclerview);
    }

    int count() {
        // Item count of the adapter, including the leading row at position 0.
        return results.getAdapter().getItemCount();
    }

    @Test
    public void showsQueryPivotsAndFirstPage() {
        open("funny ");
        // The trailing space in the query is trimmed before it is shown.
        assertEquals("funny", ((TextView) activity.findViewById(R.id.as_tv_query)).getText().toString());
        // The pivot row plus a page of 18 of the 21 funny GIFs.
        assertTrue(Idle.until(() -> count() == 19, 10000));
        RecyclerView pivots = activity.findViewById(R.id.gspv_rv_suggestions);
        assertTrue(Idle.until(() -> pivots.getChildCount() > 0, 10000));
        TextView first = pivots.getChildAt(0).findViewById(R.id.ips_tv_title);
        assertEquals("funny cat", first.getText().toString());

        // Tapping a pivot starts a new search for its text and finishes this screen.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("funny cat", next.getStringExtra("KEY_QUERY"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollAppendsNextPageOnce() {
        open("funny");
        assertTrue(Idle.until(() -> count() == 19 && results.getChildCount() > 0, 10000));
        // Two large scrolls both reach the bottom; the count goes from 19 to 22, the leading row
        // plus all 21 GIFs, so the last 3 arrive once rather than twice.
        results.scrollBy(0, 100000);
        results.scrollBy(0, 100000);
        assertTrue(Idle.until(() -> count() == 22, 10000));
        // The last page has no next position, so further scrolling asks for nothing more.
        results.scrollBy(0, 100000);
        // The condition never holds, so this just waits 500 ms for any stray request to land.
        Idle.until(() -> false, 500);
        assertEquals(22, count());
    }

    @Test
    public void failedNextPageLetsLaterScrollAskAgain() throws Exception {
        open("funny");
        assertTrue(Idle.until(() -> count() == 19 && results.getChildCount() > 0, 10000));
        // nextPos holds the position for the next page; the saved value is put back after the
        // forced failure.
        Field nextPos = SearchActivity.class.getDeclaredField("nextPos");
        nextPos.setAccessible(true);
        Object page = nextPos.get(activity);
        // The server answers an unreadable position with an error, as on a dropped request.
        nextPos.set(activity, "broken");
        results.scrollBy(0, 100000);
        Idle.until(() -> false, 1500);
        // After 1.5 s the count is still 19: the failed page added nothing.
        assertEquals(19, count());
        nextPos.set(activity, page);
        // Scrolling up a little and then down again reaches the bottom afresh, which must trigger
        // a new request with the restored position.
        results.scrollBy(0, -100);
        results.scrollBy(0, 100000);
        assertTrue(Idle.until(() -> count() == 22, 10000));
    }

    @Test
    public void queryWithoutResultsShowsNoResultsRow() {
        open("qwxz");
        // Only the no-results row (type 0) is left, the pivot row is dropped too.
        assertTrue(Idle.until(() -> count() == 1 && results.getAdapter().getItemViewType(0) == 0, 10000));
        assertTrue(Idle.until(() -> results.getChildCount() == 1, 2000));
    }

    @Test
    public void gifTapOpensShareWithItsUrl() {
        open("cat box");
        assertTrue(Idle.until(() -> results.findViewHolderForAdapterPosition(1) != null, 10000));
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Position 1 is the first GIF after the leading row; its URL is passed on as the imageUri
        // extra.
        assertEquals("https://localhost:8443/media/18.gif", share.getStringExtra("imageUri"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adapterKeepsHeightsPerIdUntilNewSearch() throws Exception {
        open("funny");
        // heightCache maps a GIF id to the item height computed for it.
        Field field = GifListAdapter.class.getDeclaredField("heightCache");
        field.setAccessible(true);
        Map<String, Integer> heights = (Map<String, Integer>) field.get(results.getAdapter());
        assertTrue(Idle.until(() -> heights.containsKey("1"), 10000));
        // Record 1 is 220 x 160: the height keeps that aspect at the column's width.
        android.view.View item = results.findViewHolderForAdapterPosition(1).itemView;
        // With a 440-pixel column this gives 440 * 160 / 220 = 320; integer division drops any
        // fraction.
        int height = item.getWidth() * 160 / 220;
        assertEquals(height, (int) heights.get("1"));
        assertEquals(height, item.getLayoutParams().height);

        // A new response delivered with false as the second argument must empty the cache, and id
        // 1, no longer among the results, is not added back within 300 ms.
        activity.onResultsLoaded(new GifsResponse(new JSONObject("{\"results\":[{\"id\":\"2\",\"url\":\"u\","
                + "\"width\":200,\"height\":200,\"color\":\"#3366cc\"}],\"next\":\"\"}")), false);
        assertTrue(heights.isEmpty());
        assertFalse(Idle.until(() -> heights.containsKey("1"), 300));
    }
}
