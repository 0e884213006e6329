/*
 * Backs a list of GIF paths. Each row loads its path as an animated GIF with Glide, and tapping
 * the row opens ViewGifActivity with that path. Recycled rows reuse the ViewHolder stored in the
 * view's tag, so views are not looked up again.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.ViewGifActivity;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GifAdapter extends BaseAdapter{

    private Activity activity;
    private ArrayList<String> gifPaths;
    /**
     * Static, so each new adapter overwrites the shared inflater in its constructor.
     */
    private static LayoutInflater inflater = null;

    public GifAdapter(Activity activity, ArrayList<String> gifPaths) {
        this.activity=activity;
        this.gifPaths = gifPaths;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       return gifPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path, so callers that need the path must index
        // gifPaths.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView==null)
        {
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.gif_item, null);

            holder=new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.gifitem);

            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        // A null entry skips loading, and a recycled view is left as it was.
        if (gifPaths.get(position)!=null) {

            // SOURCE keeps the original downloaded data in the disk cache.
            Glide.with(activity).load(gifPaths.get(position)).asGif().diskCacheStrategy(
                    DiskCacheStrategy.SOURCE).into(holder.imageView);
        }

        // A new listener is set on every bind so that the captured position matches the row now
        // shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViewGifActivity.class);
                intent.putExtra("gifpath", gifPaths.get(position));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView imageView;
    }
}
