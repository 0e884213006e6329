// Stand-in for the Tenor core SDK's ListRVAdapter: a RecyclerView adapter over a list of items that
// holds its screen weakly.
package com.tenor.android.core.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class ListRVAdapter<CTX, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final WeakReference<CTX> ref;
    private final List<T> list = new ArrayList<>();

    public ListRVAdapter(CTX ctx) {
        ref = new WeakReference<>(ctx);
    }

    /**
     * The screen, or null once it is gone.
     */
    public CTX getRef() {
        return ref.get();
    }

    public List<T> getList() {
        return list;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes, under the list's lock, every item the conditions pick, and hands over the removed
     * indices (last on top). The removals are not notified; the caller does that.
     */
    public void threadSafeRemove(IThreadSafeConditions<T> conditions) {
        Stack<Integer> removed = new Stack<>();
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (conditions.removeIf(list.get(i))) {
                    list.remove(i);
                    removed.push(i);
                }
            }
        }
        conditions.onItemsRemoved(removed);
    }

    public abstract void insert(List<T> list, boolean isAppend);

    public interface IThreadSafeConditions<T> {
        boolean removeIf(T item);

        void onItemsRemoved(Stack<Integer> removedIndices);
    }
}
