/*
 * Shows each reply string as a tappable row in a RecyclerView. At bind time, each row's TextView
 * stores its position as a tag. One shared click listener reads that tag back to find the tapped
 * reply, then passes it to SmartReplyClickListener with false as the second argument.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyAdapter.SmartReplyViewHolder>{
    private final SmartReplyClickListener clickListener;
    private final List<String> replies;
    public SmartReplyAdapter(List<String> replies, SmartReplyClickListener listener) {
        this.replies = replies;
        this.clickListener = listener;
    }

    /**
     * Shared by all rows; the cast unboxes the Integer tag set in onBindViewHolder, and this index
     * selects the reply.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            clickListener.onSmartReplyClicked(replies.get(index), false);
        }
    };

    @Override
    public void onBindViewHolder(SmartReplyViewHolder holder, int position) {
        holder.textView.setText(replies.get(position));
        // The position is re-tagged on every bind, so a recycled view always maps to the reply it
        // currently shows.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(itemClickListener);
    }

    @Override
    public SmartReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_reply_item, parent, false);
        return new SmartReplyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes made to it outside need an adapter
        // notification before they show.
        return replies.size();
    }

    public static class SmartReplyViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SmartReplyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.smart_reply_text);
        }
    }
}
