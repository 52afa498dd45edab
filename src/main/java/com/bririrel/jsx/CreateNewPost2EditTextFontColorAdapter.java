/*
 * A RecyclerView adapter that shows one image per TextFontColorDomain, using each entry's drawable
 * resource. It also reports which entry was tapped. Every click goes to a single optional listener
 * with the view, the adapter's fixed colorType, the bound position and the entry. One listener can
 * then serve several adapters, each built for a different colorType. The list is held by reference
 * and never copied, so getItemCount and binding always read the caller's current contents.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrel.jsx.domain.TextFontColorDomain;
import com.bririrel.jsx.domain.TextFontColorTypeDomain;
import com.bririrel.jsx.interfaces.OnRecyclerViewAdapterClickItemTypeListener;

import java.util.ArrayList;

public class CreateNewPost2EditTextFontColorAdapter extends RecyclerView.Adapter<CreateNewPost2EditTextFontColorAdapter.EditTextColorViewHolder> {
    private ArrayList<TextFontColorDomain> colorTypeDomains;
    private Context context;
    private OnRecyclerViewAdapterClickItemTypeListener<TextFontColorDomain> onRecyclerViewAdapterClickItemTypeListener;
    /**
     * Set once per adapter and passed back unchanged on every click, so the receiver can tell a
     * text-colour palette from a background-colour palette.
     */
    private TextFontColorTypeDomain.ColorType colorType;

    public CreateNewPost2EditTextFontColorAdapter(ArrayList<TextFontColorDomain> colorTypeDomains, TextFontColorTypeDomain.ColorType colorType, Context context) {
        this.colorTypeDomains = colorTypeDomains;
        this.colorType = colorType;
        this.context = context;
    }

    @NonNull
    @Override
    public EditTextColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_adapter_img, parent, false);
        TypedValue outValue = new TypedValue();
        // Resolving with resolveRefs true gives a drawable resource id for the theme's
        // selectableItemBackground, so each item shows the standard press feedback.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        itemView.setBackgroundResource(outValue.resourceId);

        return new EditTextColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EditTextColorViewHolder holder, int position) {
        final TextFontColorDomain domain = colorTypeDomains.get(position);
        holder.imageView.setImageResource(domain.getRes());
        holder.imageView.setOnClickListener(v -> {
            // The listener is attached after construction and may still be null; a tap before it
            // is set is simply ignored.
            if (onRecyclerViewAdapterClickItemTypeListener != null)
                onRecyclerViewAdapterClickItemTypeListener.onClickItem(v, colorType, position, domain);

        });
    }


    @Override
    public int getItemCount() {
        return colorTypeDomains.size();
    }

    /**
     * Bound click lambdas read this field when they fire, not when they are bound, so replacing
     * the listener takes effect for items already on screen.
     */
    public void setOnRecyclerViewAdapterClickItemTypeListener(OnRecyclerViewAdapterClickItemTypeListener<TextFontColorDomain> onRecyclerViewAdapterClickItemTypeListener) {
        this.onRecyclerViewAdapterClickItemTypeListener = onRecyclerViewAdapterClickItemTypeListener;
    }

    class EditTextColorViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        EditTextColorViewHolder(View itemView) {
            super(itemView);
            // The item_adapter_img layout must contain an ImageView with id iv_adapter, or binding
            // fails on a null imageView.
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter);

        }
    }
}
