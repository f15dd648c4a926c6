/*
 * RecyclerView adapter that reports zero items and creates no view holders, so any RecyclerView
 * using it shows nothing.
 */
package app.home.topic;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class TopicAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
