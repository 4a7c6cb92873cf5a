// Stand-in for the support library's android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list that makes and binds one holder per adapter item and lays the item views out
 * in rows of as many columns as its layout manager asks for (one for a list). After a change it
 * binds every item again, reusing the holders it has of the same view type.
 */
public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;

    private final Items items;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        // Here the list is a ScrollView holding one child group, whereas the library's
        // RecyclerView is a ViewGroup that scrolls its children itself.
        super(context, attrs);
        items = new Items(context);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        items.requestLayout();
    }

    /** Only a hint in the library; this list lays itself out again after every change anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(this);
        }
        holders.clear();
        items.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observable.registerObserver(this);
            adapter.onAttachedToRecyclerView(this);
        }
        bindAll();
    }

    /**
     * Unlike the library, which makes views only for items on screen and recycles them while
     * scrolling, this gives every item a holder and a laid-out view.
     */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        List<ViewHolder> spare = new ArrayList<>(holders);
        holders.clear();
        items.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder h : spare) {
                if (h.type == type) {
                    holder = h;
                    break;
                }
            }
            if (holder != null) {
                spare.remove(holder);
            } else {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            items.addView(holder.itemView);
        }
        for (ViewHolder h : spare) {
            h.position = NO_POSITION;
        }
    }

    @SuppressWarnings("unchecked")
    private void bindOne(int position) {
        if (position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    /** Holds the item views, each row as tall as its tallest item, columns of equal width. */
    private final class Items extends ViewGroup {

        Items(Context context) {
            super(context);
        }

        private int columns() {
            // A span count under 1 is taken as one column here, where the library's
            // GridLayoutManager throws IllegalArgumentException.
            return layoutManager == null ? 1 : Math.max(1, layoutManager.spans());
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            int columnSpec = MeasureSpec.makeMeasureSpec(width / columns(), MeasureSpec.EXACTLY);
            int rowSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(getChildMeasureSpec(columnSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(rowSpec, lp.topMargin + lp.bottomMargin, lp.height));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                if (i % columns() == columns() - 1 || i == getChildCount() - 1) {
                    height += rowHeight;
                    rowHeight = 0;
                }
            }
            setMeasuredDimension(width, resolveSize(height, heightSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = (r - l) / columns();
            int top = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = (i % columns()) * columnWidth + lp.leftMargin;
                child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                        top + lp.topMargin + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                if (i % columns() == columns() - 1) {
                    top += rowHeight;
                    rowHeight = 0;
                }
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return new MarginLayoutParams(p);
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /** Tells the lists showing an adapter that its items changed. */
    static class AdapterDataObservable extends Observable<RecyclerView> {

        /**
         * Binds at once inside the notify call, while the library only marks the data changed and
         * rebinds on its next layout pass.
         */
        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).bindAll();
            }
        }

        void notifyItemChanged(int position) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).bindOne(position);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            observable.notifyItemChanged(position);
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private int position = NO_POSITION;
        private int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        // columns the items are laid out in
        int spans() {
            return 1;
        }
    }
}
