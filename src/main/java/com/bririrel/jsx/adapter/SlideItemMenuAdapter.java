/*
 * Abstract list adapter that adds a swipe-revealed button to PostAdapter rows and forwards row
 * clicks and button clicks to an OnGetSlideClickListener. getView reuses a tagged ViewHolder, or
 * inflates item_adapter_slidepostlist3 when there is none. It then runs initValues, wires the
 * listeners, and calls the subclass's setValues for the item. Finally it sets the button label
 * from getSlideFirstButtonText, which subclasses may override.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnMySlipStatusListener;
import com.bririrel.jsx.view.SwipeListLayout;

public abstract class SlideItemMenuAdapter<T> extends PostAdapter<T> {

    /**
     * May be null. Each click checks it before calling, so a null listener just makes clicks do
     * nothing.
     */
    protected OnGetSlideClickListener<T> onGetSlideClickListener;

    public SlideItemMenuAdapter(Context context, OnGetSlideClickListener onGetSlideClickListener) {
        super(context);
        this.onGetSlideClickListener = onGetSlideClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_adapter_slidepostlist3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        T data = list_Data.get(position);
        initValues(holder, data);
        // Listeners are replaced on each bind, so a recycled row reports the item now at its
        // position (captured as data) rather than the one it showed before.
        holder.sll_slidedel.setOnSwipeStatusListener(new OnMySlipStatusListener(holder.sll_slidedel));
        holder.ll_root_postlist3.setOnClickListener(v -> {
            if (onGetSlideClickListener != null)
                onGetSlideClickListener.onSlideItemClick(data);
        });
        holder.tv_del_slidedel.setOnClickListener(v -> {
            if (onGetSlideClickListener != null)
                onGetSlideClickListener.OnSlideRemove(data);
        });
        setValues(data, holder);
        holder.tv_del_slidedel.setText(getSlideFirstButtonText());
        return convertView;
    }

    /**
     * Default label for the swipe button. Overriding this method is how subclasses change the
     * label.
     */
    protected String getSlideFirstButtonText() {
        return "删除";
    }

    static class ViewHolder extends PostAdapter.ViewHolder {
        @BindView(R.id.sll_slidedel)
        SwipeListLayout sll_slidedel;
        @BindView(R.id.tv_del_slidedel)
        TextView tv_del_slidedel;

        /**
         * The super constructor runs first, then ButterKnife fills the two swipe fields through
         * the matching binding.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnGetSlideClickListener<T> {
        void OnSlideRemove(T data);

        void onSlideItemClick(T data);
    }
}
