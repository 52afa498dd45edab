/*
 * A ListView with a pull-down refresh header and a load-more footer that reacts to pulling up or
 * tapping, both built in code. onTouchEvent turns vertical drags into header height or footer
 * bottom margin, reduced by OFFSET_RADIO. On release, pulling past the header content height or
 * mPullLoadMoreDelta calls onRefresh or onLoadMore on the listener, and a Scroller animates the
 * header or footer back through computeScroll. mPullRefreshing and mPullLoading block further
 * triggers until the caller calls onLoad.
 */
package cn.com.zalrifen.utils.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView
 * 列表顶部为刷新头,底部为加载更多(点击或上拉);刷新/加载完成后调用 {@link #onLoad()}
 * 刷新头作为 HeaderView 加入,所以条目位置请通过 getAdapter().getItem(position) 获取
 */
public class XListView extends ListView {
    /**
     * mScrollBack holds one of these two values to tell computeScroll whether the header or the
     * footer is animating. Only one Scroller exists, so starting one animation replaces the other.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of the spring-back animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * 拖动距离与头部/底部变化的比例,产生阻尼感
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Text states shared by the header and footer through setHeaderState and setFooterState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private final Scroller mScroller;
    private int mScrollBack;
    /**
     * -1 means no drag baseline; release resets it, and the next touch event sets it again.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    // 刷新头
    private final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContainer;
    private final LinearLayout mHeaderContent;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * 60dp in pixels; at density 3 that is 180px. It is both the pull-to-refresh threshold and the
     * height the header rests at while refreshing.
     */
    private final int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * 0 means no refresh has completed yet, which leaves the time text empty.
     */
    private long mLastRefreshTime = 0;

    // 加载更多
    private final LinearLayout mFooterView;
    private final LinearLayout mFooterContent;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterHint;
    /**
     * 50dp in pixels; at density 2 that is 100px. A footer margin above this on release starts
     * loading.
     */
    private final int mPullLoadMoreDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Ensures setAdapter adds the footer only once.
     */
    private boolean mIsFooterAdded = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        float density = context.getResources().getDisplayMetrics().density;
        // dp values are converted with density and truncated, for example 60 × 2.75 = 165px.
        mHeaderContentHeight = (int) (60 * density);
        mPullLoadMoreDelta = (int) (50 * density);
        int smallProgress = (int) (24 * density);

        // 刷新头:容器的高度随拖动变化,内容固定高度靠底部显示
        // (ListView 把高度为 0 的条目当作不限高度测量,所以可变高度放在里层容器上)
        mHeaderView = new LinearLayout(context);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // The container starts at height 0 so the header is hidden. Its height is the header's
        // visible height throughout.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(smallProgress, smallProgress);
        progressLp.rightMargin = (int) (10 * density);
        mHeaderContent.addView(mHeaderProgress, progressLp);
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER);
        mHeaderHint = createText(context, 14);
        mHeaderTime = createText(context, 12);
        headerTexts.addView(mHeaderHint);
        headerTexts.addView(mHeaderTime);
        mHeaderContent.addView(headerTexts);
        mHeaderContainer.addView(mHeaderContent,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        setHeaderState(STATE_NORMAL);
        setRefreshTimeText();
        // Added as not selectable, and it takes position 0, so adapter rows start at position 1.
        addHeaderView(mHeaderView, null, false);

        // 加载更多:内容的底部外边距随上拉变化
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int footerPadding = (int) (12 * density);
        mFooterContent.setPadding(0, footerPadding, 0, footerPadding);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams footerProgressLp = new LinearLayout.LayoutParams(smallProgress, smallProgress);
        footerProgressLp.rightMargin = (int) (10 * density);
        mFooterContent.addView(mFooterProgress, footerProgressLp);
        mFooterHint = createText(context, 14);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap loads more too; startLoadMore ignores it unless loading is enabled and idle.
        mFooterView.setOnClickListener(v -> startLoadMore());
        setFooterState(STATE_NORMAL);
        // The footer content stays hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    private static TextView createText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 保证"加载更多"是最后一个 FooterView
        if (!mIsFooterAdded) {
            // The footer is added on the first setAdapter call only, before super.setAdapter, so
            // footers added before that call come ahead of it.
            mIsFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // When disabled, the content is hidden and the header collapsed, and onTouchEvent stops
        // growing it.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 是否允许加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling also clears the loading flag, so loading can be started again.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            mFooterContent.setVisibility(View.GONE);
            // Also clears any pull margin left on the footer.
            setFooterBottomMargin(0);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 刷新或加载完成:收起刷新头、恢复加载更多,并记录刷新时间
     */
    public void onLoad() {
        // Only a refresh records the time and collapses the header; a finished load-more only
        // resets the footer. Both texts return to normal either way.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mLastRefreshTime = System.currentTimeMillis();
            // With mPullRefreshing now false, the header scrolls back to 0.
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
        setRefreshTimeText();
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
    }

    /**
     * 列表是否已滚动到底部(最后一条数据完全显示)
     */
    public boolean isScrollButtom() {
        // getCount includes the header and footers. For example, 10 rows plus header and footer
        // give getCount 12 and lastItem 10. Before an adapter is set the count is 0, lastItem is
        // -1, and this reports true.
        int lastItem = getCount() - 1 - getFooterViewsCount();
        if (lastItem < 0) {
            return true;
        }
        if (getLastVisiblePosition() < lastItem) {
            return false;
        }
        // Child views are indexed from the first visible position, not from the adapter start.
        View child = getChildAt(lastItem - getFirstVisiblePosition());
        // The bottom is compared with the inner edge above the bottom padding, so a row partly
        // under the padding does not count as the bottom.
        return child == null || child.getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset seeds the baseline, so it produces no jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the delta is not distorted as the list
                // content moves.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only at the top of the list, and only if it is already
                // showing or the drag is downward; once showing, upward drags shrink it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Damping: a 90px drag changes the height by 50px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and every other action end the drag.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // Releasing past the content height starts a refresh; with 180px content,
                    // 181px is enough, while a shorter pull just collapses.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Also runs after a refresh starts, scrolling the header back to its full
                    // content height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1 && getFooterBottomMargin() > 0) {
                    // Same rule for the footer: a margin above mPullLoadMoreDelta on release
                    // starts loading, and the margin springs back either way.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super always runs, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current value to the header height or footer margin;
        // postInvalidate asks for the next frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to an int, and setHeaderVisibleHeight clamps negative results to
        // 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    /**
     * 松手后收起刷新头,正在刷新时停在刷新头完整显示的位置
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below the content height stays where it is.
        if (mPullRefreshing && height <= mHeaderContentHeight) {
            return;
        }
        // Sets the animation target; refreshing from 250px with 180px content scrolls by −70px.
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        setFooterBottomMargin(margin);
        if (!mPullLoading) {
            setFooterState(margin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin from its current value down to 0.
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Prevents a second onLoadMore until onLoad or setPullLoadEnable clears mPullLoading.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        // The header view wraps its content, so the container's height is what the user sees.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Layout params are set only when the value changes, so repeated values such as a clamped
        // 0 trigger no layout pass.
        if (lp.height != height) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // Same pattern as the header: clamped at 0 and applied only on change.
        if (lp.bottomMargin != margin) {
            lp.bottomMargin = margin;
            mFooterContent.setLayoutParams(lp);
        }
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderHint.setText("正在加载...");
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterHint.setText("正在加载...");
                break;
            default:
                mFooterProgress.setVisibility(View.GONE);
                mFooterHint.setText("查看更多");
                break;
        }
    }

    private void setRefreshTimeText() {
        // 0 means no refresh has completed, so the text stays empty.
        if (mLastRefreshTime == 0) {
            mHeaderTime.setText("");
        } else {
            // Shows hours and minutes only, with no date.
            mHeaderTime.setText("上次更新: " + new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(new Date(mLastRefreshTime)));
        }
    }

    /**
     * 刷新、加载更多的监听
     */
    public interface IXListViewListener {
        /**
         * Called once per completed pull; no further call comes until the caller calls onLoad.
         */
        void onRefresh();

        /**
         * Called from a pull or a footer tap; no further call comes until onLoad or
         * setPullLoadEnable(true).
         */
        void onLoadMore();
    }
}
