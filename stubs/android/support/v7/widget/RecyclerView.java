// Stand-in for the support library's RecyclerView: a LinearLayout that creates and binds one
// holder per item, without recycling. Nested a is the Adapter, x the ViewHolder.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutFrozen(boolean frozen) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            x holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public abstract static class a<VH extends x> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }
}
