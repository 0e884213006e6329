/*
 * Robolectric tests of MainActivity. They cover the tag grid filling from the server and a tap
 * opening SearchActivity, TagListAdapter reporting appended tags as inserted rows, the offline
 * dialog closing the screen, the back controls returning to StartActivity, the privacy button, and
 * the search box rules. open builds and fully sets up a fresh activity. started reads the class of
 * the next activity launched and expects one with a component to exist.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tenor.android.core.model.impl.Tag;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import item.TagItem;
import server.StandInServer;
import support.Idle;
import ui.adapter.TagListAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tagsFromServerFillListAndTapSearchesTag() {
        MainActivity activity = open();
        RecyclerView tags = activity.tagRecyclerView;
        // Tags arrive later, so the test waits up to ten seconds for the first row.
        assertTrue(Idle.until(() -> tags.getChildCount() > 0, 10000));
        // The most carried tag comes first.
        TextView first = tags.getChildAt(0).findViewById(R.id.it_tv_name);
        // Names carry the leading #, while the search extra below uses the bare term.
        assertEquals("#funny", first.getText().toString());
        tags.getChildAt(0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("funny", search.getStringExtra("KEY_QUERY"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appendedTagsAreReportedAsInsertedRows() throws Exception {
        MainActivity activity = open();
        TagListAdapter<MainActivity> adapter = (TagListAdapter<MainActivity>) activity.tagRecyclerView.getAdapter();
        assertTrue(Idle.until(() -> adapter.getItemCount() > 0, 10000));
        // The rows already present; appended rows must start right after them.
        int old = adapter.getItemCount();
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        Tag tag = new Tag(new JSONObject("{\"name\":\"#dogs\",\"searchterm\":\"dogs\",\"image\":\"\"}"));
        // Inserting one item with true must be reported as one row inserted at index old, right
        // after the existing rows.
        adapter.insert(Collections.singletonList(new TagItem(0, tag)), true);
        assertArrayEquals(new int[]{old, 1}, inserted);
    }

    @Test
    public void offlineDialogClosesScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = open();
        // With no network the screen leaves tagRecyclerView unset and shows the offline dialog
        // instead.
        assertNull(activity.tagRecyclerView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(activity::isFinishing, 2000));
    }

    @Test
    public void backControlAndBackKeyOpenStart() {
        MainActivity activity = open();
        activity.findViewById(R.id.am_iv_back).performClick();
        assertEquals(StartActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        MainActivity other = open();
        other.onBackPressed();
        assertEquals(StartActivity.class.getName(), started(other));
        assertTrue(other.isFinishing());
    }

    @Test
    public void privacyOpensPolicy() {
        MainActivity activity = open();
        activity.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), started(activity));
    }

    @Test
    public void searchBoxNeedsTwoLettersAndTheSearchAction() {
        MainActivity activity = open();
        // Spaces around the text are trimmed, as " cat " later searches "cat". " a " leaves one
        // letter, which is too short, so a toast shows and nothing starts.
        activity.searchField.setText(" a ");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.searchField.setText(" cat ");
        // IME_ACTION_DONE is ignored; only the search action starts a search.
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cat", search.getStringExtra("KEY_QUERY"));
    }
}
