/*
 * Fills a RecyclerView grid from a list of WallpaperItem drawable ids and turns a tap on a cell
 * into a start of Full_Wallpaper_Activity. Each holder finds its ImageView once, and each bind
 * sets that view's image and click target from the item at its position.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.lighting.activities.Full_Wallpaper_Activity;

import java.util.ArrayList;

import model.WallpaperItem;

/**
 * Grid adapter of the wallpaper gallery. A tap opens Full_Wallpaper_Activity with the drawable id
 * as a decimal string in the "value" extra.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; changes to it need a notify call on this adapter
     * before the grid shows them.
     */
    private final ArrayList<WallpaperItem> items;
    private final Context context;

    public WallpaperAdapter(ArrayList<WallpaperItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching it here
        // too would give the row two parents.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wallpaper_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int imageResId = items.get(position).getImageResId();
        holder.image.setImageResource(imageResId);
        // Set on every bind because holders are reused; the listener holds this position's id, so
        // a recycled cell opens its own image.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Full_Wallpaper_Activity.class);
                // Sent as text, so an id of 42 arrives as "42".
                intent.putExtra("value", String.valueOf(imageResId));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_image);
        }
    }
}
