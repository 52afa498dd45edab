/*
 * Feeds the grid under a chat or comment input, in one of two modes fixed when it is built. In
 * smiley mode the items are the strings of the smiley array resource, shown as text converted by
 * SmileyParser with the icon hidden. In tool mode the three entries of TOOL_NAMES and TOOL_ICONS
 * are shown as icon and label. getItem returns the raw string in either mode and the position
 * serves as the id, so click handlers can switch on the position.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.server.SmileyParser;

/**
 * 聊天/评论输入框下方的面板:表情面板 或 工具面板(图片、拍照、视频)
 */
public class GridViewChatAdapter extends BaseAdapter {

    /**工具面板的名称,顺序与点击处理一致:0图片 1拍照 2视频*/
    private static final String[] TOOL_NAMES = {"图片", "拍照", "视频"};
    /**
     * Must keep the same length and order as TOOL_NAMES, because both arrays are indexed by the
     * same position.
     */
    private static final int[] TOOL_ICONS = {R.drawable.locavideo_mix_pic, R.drawable.add_newpic, R.drawable.locavideo_recorder};

    private Context context;
    /**true:表情面板 false:工具面板*/
    private boolean isSmile;
    private String[] smileys;
    private SmileyParser smileyParser;

    public GridViewChatAdapter(Context context, boolean isSmile) {
        this.context = context;
        this.isSmile = isSmile;
        // The smiley array and parser are loaded only in smiley mode; in tool mode they stay null
        // and are never read, because every access checks isSmile first.
        if (isSmile) {
            smileys = context.getResources().getStringArray(R.array.smiley_array);
            smileyParser = SmileyParser.getInstance(context);
        }
    }

    @Override
    public int getCount() {
        return isSmile ? smileys.length : TOOL_NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return isSmile ? smileys[position] : TOOL_NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_gridviewchat, null);
            holder = new ViewHolder();
            holder.iv_icon_gridviewchat = (ImageView) convertView.findViewById(R.id.iv_icon_gridviewchat);
            holder.tv_text_gridviewchat = (TextView) convertView.findViewById(R.id.tv_text_gridviewchat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isSmile) {
            // 表情:显示解析后的表情图片
            holder.iv_icon_gridviewchat.setVisibility(View.GONE);
            holder.tv_text_gridviewchat.setText(smileyParser.strToSmiley(smileys[position]));
        } else {
            holder.iv_icon_gridviewchat.setVisibility(View.VISIBLE);
            holder.iv_icon_gridviewchat.setImageResource(TOOL_ICONS[position]);
            holder.tv_text_gridviewchat.setText(TOOL_NAMES[position]);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon_gridviewchat;
        TextView tv_text_gridviewchat;
    }
}
