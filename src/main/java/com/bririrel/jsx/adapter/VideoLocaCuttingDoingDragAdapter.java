/*
 * Feeds a list with one row per video part: a title with the part number and its duration, a strip
 * of thumbnails, and a newly built RangeSeekBar spanning that part's start and end pts. Each time
 * getView binds a row, it drops the row's previous bar from both its FrameLayout and seekBars.
 * Because of that, seekBars only holds bars that are attached to rows, and getCurPlayItem searches
 * it by the index stored in each bar. Thumbnails are matched to parts by list position. Every bar
 * gets the same two listeners passed to the constructor.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;

import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnRangSeekBarOperationCallBackListener;
import com.bririrel.jsx.view.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪辑界面的视频段列表(可拖动排序):每段显示缩略图和一条选择保留区间的拖动条
 */
public class VideoLocaCuttingDoingDragAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to construct the thumbnail ImageViews and the seek bars.
     */
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after the next
     * notifyDataSetChanged.
     */
    private List<AliveLocationVideoPartDomain> partDomains;
    /**
     * One instance serves every row's bar; a callback can tell rows apart through the bar's
     * getAdapterListindex.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener<Long> onRangeSeekBarChangeListener;
    private OnRangSeekBarOperationCallBackListener<Long> onRangSeekBarOperationCallBackListener;
    /**每段的缩略图,与partDomains的顺序一致*/
    private ArrayList<ArrayList<Bitmap>> thumBitmaps;
    /**当前显示着的拖动条*/
    private ArrayList<RangeSeekBar<Long>> seekBars = new ArrayList<>();

    public VideoLocaCuttingDoingDragAdapter(Context context, List<AliveLocationVideoPartDomain> partDomains,
                                            RangeSeekBar.OnRangeSeekBarChangeListener<Long> onRangeSeekBarChangeListener,
                                            OnRangSeekBarOperationCallBackListener<Long> onRangSeekBarOperationCallBackListener) {
        this.context = context;
        this.partDomains = partDomains;
        this.onRangeSeekBarChangeListener = onRangeSeekBarChangeListener;
        this.onRangSeekBarOperationCallBackListener = onRangSeekBarOperationCallBackListener;
    }

    /**
     * 设置每段的缩略图(拖动排序后要重新设置)
     */
    public void setThumBitmaps(ArrayList<ArrayList<Bitmap>> thumBitmaps) {
        this.thumBitmaps = thumBitmaps;
        notifyDataSetChanged();
    }

    /**
     * 正在显示的第index段的拖动条,不在屏幕上时返回null
     */
    public RangeSeekBar<Long> getCurPlayItem(int index) {
        // Linear search that returns the first bar with a matching index, or null when no bound
        // row carries that index.
        for (RangeSeekBar<Long> seekBar : seekBars) {
            if (seekBar.getAdapterListindex() == index) {
                return seekBar;
            }
        }
        return null;
    }

    /**
     * 当前显示着的所有拖动条
     */
    public ArrayList<RangeSeekBar<Long>> getSeekBars() {
        // Returns the live list itself, so callers see later additions and removals made by
        // getView.
        return seekBars;
    }

    @Override
    public int getCount() {
        // A null part list gives an empty adapter instead of an exception.
        return partDomains == null ? 0 : partDomains.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check; the framework only asks for positions below getCount.
        return partDomains.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a part's id changes when the parts are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_cutdoing, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row's holder still refers to the bar built for whichever position it
            // showed before.
            holder = (ViewHolder) convertView.getTag();
        }
        AliveLocationVideoPartDomain partDomain = partDomains.get(position);
        // The part number is 1-based (position 0 shows as part 1), and the duration is the seconds
        // from getLongTime.
        holder.tvTitleCutdoing.setText(String.format("第 %s 段  %s", position + 1, UtilsTime.getTimeFromSec(getLongTime(partDomain))));

        // 缩略图
        holder.llThumbsCutdoing.removeAllViews();
        // Parts may arrive before their thumbnails: a missing list, a shorter list, or a null
        // entry just leaves the strip empty.
        if (thumBitmaps != null && position < thumBitmaps.size() && thumBitmaps.get(position) != null) {
            for (Bitmap bitmap : thumBitmaps.get(position)) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                // Width 0 with weight 1 splits the strip evenly; for example, five bitmaps each
                // get a fifth.
                holder.llThumbsCutdoing.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        // 每段的取值范围不同,重新创建拖动条
        if (holder.seekBar != null) {
            // Without this removal, getCurPlayItem could return a detached bar whose stored index
            // belongs to the old position.
            seekBars.remove(holder.seekBar);
            holder.flSeekbarCutdoing.removeView(holder.seekBar);
        }
        // The bar's absolute range is the part's start and end pts.
        RangeSeekBar<Long> seekBar = new RangeSeekBar<>(partDomain.getStartVideoPts(), partDomain.getEndVideots(), context);
        // This index ties the bar to its row for getCurPlayItem and for the shared listeners.
        seekBar.setAdapterListindex(position);
        // Restores the handles from the part's saved normalized values, so rebinding does not
        // reset a selection made earlier.
        seekBar.setNormalizedMaxValue(partDomain.getMaxValue());
        seekBar.setNormalizedMinValue(partDomain.getMinValue());
        seekBar.setOnRangeSeekBarChangeListener(onRangeSeekBarChangeListener);
        seekBar.setOnRangSeekBarOperationCallBackListener(onRangSeekBarOperationCallBackListener);
        holder.flSeekbarCutdoing.addView(seekBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept so that the next bind of this row can remove the bar.
        holder.seekBar = seekBar;
        // The list must only gain bars that were just attached, which keeps it in step with the
        // rows on screen.
        seekBars.add(seekBar);
        return convertView;
    }

    /**
     * 该段剪切后的时长(秒),还没有剪切时为整段的时长
     */
    private int getLongTime(AliveLocationVideoPartDomain partDomain) {
        // The cut length is shown only when both cut frames are set; with one or neither set, the
        // full length is shown.
        if (partDomain.getStartVideoCuttingFrameIndexDomain() != null && partDomain.getEndVideoCuttingFrameIndexDomain() != null) {
            return partDomain.getCutLongtime();
        }
        return partDomain.getLongTime();
    }

    /**
     * Caches the three child views looked up once at inflation; seekBar starts null and is filled
     * in by getView.
     */
    static class ViewHolder {
        TextView tvTitleCutdoing;
        LinearLayout llThumbsCutdoing;
        FrameLayout flSeekbarCutdoing;
        RangeSeekBar<Long> seekBar;

        ViewHolder(View view) {
            tvTitleCutdoing = (TextView) view.findViewById(R.id.tv_title_cutdoing);
            llThumbsCutdoing = (LinearLayout) view.findViewById(R.id.ll_thumbs_cutdoing);
            flSeekbarCutdoing = (FrameLayout) view.findViewById(R.id.fl_seekbar_cutdoing);
        }
    }
}
