/*
 * Shows virtual tours in a RecyclerView, each row holding a name, an icon loaded by Glide and a
 * progress bar that is hidden once the load ends. Tapping a row passes the tour's URL and name to
 * the ResultListener. Only the final row shows the bottom divider.
 */
package com.zenlenor.admtrafic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.fragments.ResultListener;
import com.zenlenor.admtrafic.model.Visit;

import java.util.List;

public class VirtualToursAdapter extends RecyclerView.Adapter<VirtualToursAdapter.VirtualTourHolder> {

    List<Visit> items;
    ResultListener listener;

    public VirtualToursAdapter(List<Visit> items, ResultListener listener) {

        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VirtualTourHolder holder, int position) {

        final Visit visit = items.get(position);
        holder.title.setText(visit.getName());

        // Glide is tied to the image view's context, so the load follows that context's lifecycle.
        // The request is built first so the listener can be attached before into starts it.
        com.bumptech.glide.DrawableTypeRequest<String> request = Glide.with(holder.image.getContext())
                .load(visit.getIcon());

        // Both callbacks hide the progress bar, whether the icon loaded or failed. Returning false
        // lets Glide go on with its usual handling, setting the drawable or the error state on the
        // target.
        request.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }
        });

        // Loading into the view also clears any request a recycled holder still has running for
        // its previous row.
        request.into(holder.image);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the Visit captured at bind time. Binding the holder to another row
                // replaces this listener.
                listener.onResult(visit.getUrl(), visit.getName());
            }
        });

        // Only the last row shows the bottom divider. Other rows hide it, as a recycled holder may
        // have shown it.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
    }

    @Override
    public VirtualTourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_virtual_tours_row, parent, false);
        return new VirtualTourHolder(view);
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. Views are looked up once
     * here and reused on every bind.
     */
    public class VirtualTourHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;
        RelativeLayout container;
        ProgressBar progress;
        View divider;

        public VirtualTourHolder(View itemView) {
            super(itemView);


            title = (TextView) itemView.findViewById(R.id.tv_item);
            image = (ImageView) itemView.findViewById(R.id.img);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.fleche);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            // A plain View whose visibility onBindViewHolder sets for each row.
            divider = itemView.findViewById(R.id.bottomDivider);
        }
    }
}
