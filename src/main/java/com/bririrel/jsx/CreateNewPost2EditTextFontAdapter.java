/*
 * Binds the text style buttons of the post text editor to a horizontal list, one image per style
 * object. Each row shows the icon returned by the object's getRes, and a tap is passed, with the
 * row's position and object, to the registered click listener. Changes to the shared list appear
 * only after the owner calls notifyDataSetChanged.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrel.jsx.domain.TextFontDomain;
import com.bririrel.jsx.interfaces.OnRecyclerViewAdapterClickItemListener;

import java.util.ArrayList;

/**
 * 这是编辑文本时字体设置的适配器
 */
public class CreateNewPost2EditTextFontAdapter extends RecyclerView.Adapter<CreateNewPost2EditTextFontAdapter.EditTextViewHolder> {

    private Context context;
    private ArrayList<TextFontDomain> fontDomains;
    private OnRecyclerViewAdapterClickItemListener<TextFontDomain> onReclyViewAdapterClickItemListener;

    CreateNewPost2EditTextFontAdapter(Context context, ArrayList<TextFontDomain> fontDomains) {
        this.context = context;
        // Keeps the caller's list instead of a copy, so choice flags the caller changes are shown
        // on the next rebind.
        this.fontDomains = fontDomains;
    }

    @Override
    public int getItemCount() {
        return fontDomains.size();
    }

    @Override
    public void onBindViewHolder(EditTextViewHolder holder, final int position) {
        final TextFontDomain fontTypeDomain = fontDomains.get(position);
        ImageView imageView = holder.imageView;
        // The icon comes from getRes on every bind, so a rebind after notifyDataSetChanged shows
        // the item's current state.
        imageView.setImageResource(fontTypeDomain.getRes());
        holder.imageView.setOnClickListener(v -> {
            // Taps before a listener is set are ignored.
            if (onReclyViewAdapterClickItemListener != null) {
                onReclyViewAdapterClickItemListener.onClickItem(v, position, fontTypeDomain);
            }
        });
    }

    @Override
    public EditTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_adapter_img, parent, false);
        TypedValue typedValue = new TypedValue();
        // Uses the theme's selectableItemBackground as the row background, so each button shows
        // touch feedback.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        inflate.setBackgroundResource(typedValue.resourceId);
        return new EditTextViewHolder(inflate);
    }

    public void setOnRecyclerViewAdapterClickItemListener(OnRecyclerViewAdapterClickItemListener<TextFontDomain> onReclyViewAdapterClickItemListener) {
        this.onReclyViewAdapterClickItemListener = onReclyViewAdapterClickItemListener;
    }

    public class EditTextViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        EditTextViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter);
        }
    }
}
