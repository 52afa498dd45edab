/*
 * Binds a post-detail list in which row 0 shows the post held in postDetailsDomain and each later
 * row shows one comment from list_Data, offset by one. getView inflates or reuses one row layout
 * through ViewHolder_2, then setData_2 fills in the text, avatar, images and video through
 * setImageAndVedios and sets which action icons are visible in permission. Click handlers are
 * OnMyClick objects that carry the post or comment together with the listener stored by
 * setOnEditOrDelAboutPostListener, read when each row is bound. A video row can open
 * MyCamarePlayActivity, or, through judgeDedault and StartSetDefault, the system settings page of
 * the preferred video player.
 */
package com.bririrel.jsx.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.MyCamarePlayActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain_Comment;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostVideoInfos;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.VisitorPermission;
import com.bririrel.jsx.enums.TypeUpload;
import com.bririrel.jsx.interfaces.OnClickWithPostDetails;
import com.bririrel.jsx.interfaces.OnMyClick;
import com.bririrel.jsx.interfaces.OnQuestionnaireChoiceListener;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.view.FlowLayout;

import helper.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostDetailsAdapter extends MyBaseAdapter<PostDetailsDomain_Comment> {
    /**
     * Equals the value getItemViewType returns for every position, so every row, the post
     * included, takes this layout path.
     */
    private final int VIEWTYPE_COMMENT = 1;    //帖子回复
    private Context context;
    private PostDetailsDomain postDetailsDomain;    //主题数据
    /**
     * Pixel spacing per column side; getitemW subtracts it twice for each column.
     */
    private int MARGIN = 3;
    /**
     * Formatted once here, so each row's time is passed to Utils.complete against the adapter's
     * creation time, not the time of binding.
     */
    private String totaldateNow;
    private OnMyClick.OnEditOrDelAboutPostListener onEditOrDelAboutPostListener;  //编辑/删除帖子评论回调
    private OnClickWithPostDetails OnClickWithPostDetails;
    private OnQuestionnaireChoiceListener onQuestionnaireChoiceListener;
    SmileyParser parser;


    @SuppressLint("SimpleDateFormat")
    public PostDetailsAdapter(Context context) {
        // Utils.complete later reads the date text in this pattern, and the smiley parser is
        // fetched once and shared by all rows.
        super(context);
        this.context = context;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        totaldateNow = sdf.format(date);

        //初始化表情转换工具类,添加需要转换的表情
        parser = SmileyParser.getInstance(context);
    }

    public void setPostDetailsDomain(PostDetailsDomain data) {
        this.postDetailsDomain = data;
    }

    @Override
    public int getCount() {
        // The extra row is the post at position 0, so an empty comment list still gives a count of
        // one.
        return super.getCount() + 1;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With one view type, a recycled convertView always carries the ViewHolder_2 that was put
        // in its tag when it was inflated.
        ViewHolder_2 holder_2 = null;
        int type = getItemViewType(position);
        if (convertView == null) {

            if (type == VIEWTYPE_COMMENT) {
                convertView = View.inflate(context, R.layout.item_adapter_2_notifacationdetails, null);
                holder_2 = new ViewHolder_2();
                initViewType2(convertView, holder_2);

                convertView.setTag(holder_2);
            }
        } else {
            if (type == VIEWTYPE_COMMENT)
                holder_2 = (ViewHolder_2) convertView.getTag();
        }

        if (type == VIEWTYPE_COMMENT) {
            // Binding runs for both new and recycled rows, so every visibility that setData_2 sets
            // overwrites the state left by the previous item.
            setData_2(position, holder_2);
        }
        return convertView;
    }

    /**
     * 需要判断编辑评论、楼主、评论者权限
     */
    private void permission(int userID, ViewHolder_2 holder_2) {
        // A missing post, or a postID of zero or below, hides reply, and shows delete and resend
        // only when the post's upload type is ERROR; the method returns before any user check.
        if (postDetailsDomain == null || !(postDetailsDomain.getPostContent().getPostID() > 0)) {
            holder_2.iv_replay_2.setVisibility(View.GONE);
            if (postDetailsDomain != null && postDetailsDomain.getPostContent().getTypeUpload() == TypeUpload.ERROR) {
                holder_2.iv_del_2.setVisibility(View.VISIBLE);
                holder_2.iv_resend_2.setVisibility(View.VISIBLE);
            } else {
                holder_2.iv_del_2.setVisibility(View.GONE);
                holder_2.iv_resend_2.setVisibility(View.GONE);
            }
            return;
        }
        // A row by another user shows delete only when the logged-in user wrote the post, and
        // never shows resend; a row by the logged-in user shows reply and delete.
        if (userID != MyApplication.getUser(context).getProfile().getUserID()) {
            //作为回复者
            if (MyApplication.getUser(context).getProfile().getUserID() == postDetailsDomain.getPostContent().getUser().getUserID()) {
                holder_2.iv_del_2.setVisibility(View.VISIBLE);
            } else {
                holder_2.iv_del_2.setVisibility(View.GONE);
            }
            holder_2.iv_resend_2.setVisibility(View.GONE);
        } else {
            //作为楼主
            holder_2.iv_replay_2.setVisibility(View.VISIBLE);
            holder_2.iv_del_2.setVisibility(View.VISIBLE);
            holder_2.iv_resend_2.setVisibility(View.GONE);
        }
    }

    private void setData_2(final int position, final ViewHolder_2 holder) {
        // Floors count from one and include the post: position 0 shows 1楼 and the first comment
        // 2楼.
        holder.tv_floor_2.setText((position + 1) + "楼");
        //设置是否有楼主标识
        holder.iv_posthost_2.setVisibility(View.GONE);
        // The whole edit, delete and reply menu depends on VisitorPermission for code 10001, apart
        // from the per-icon rules in permission.
        if (VisitorPermission.isVisitorCanDo(context, 10001, false)) {
            holder.ll_menu_details_2.setVisibility(View.VISIBLE);
        } else {
            holder.ll_menu_details_2.setVisibility(View.GONE);
        }

        // judgeDedault queries PackageManager on every bind, and the button appears only when some
        // package is a preferred handler for video.
        holder.btn_video_2.setVisibility(judgeDedault() == null ? View.GONE : View.VISIBLE);

        // Row 0 is bound only when postDetailsDomain has been set; otherwise its views keep
        // whatever they held before.
        if (position == 0) {
            if (postDetailsDomain != null) {
                //设置编辑、删除帖子的回调
                holder.iv_del_2.setOnClickListener(new OnMyClick(OnMyClick.TYPE_CLICK.DEL_POST, postDetailsDomain, onEditOrDelAboutPostListener));
                holder.iv_resend_2.setOnClickListener(new OnMyClick(OnMyClick.TYPE_CLICK.EDIT_POST, postDetailsDomain, onEditOrDelAboutPostListener));
                holder.iv_replay_2.setOnClickListener(new OnMyClick(OnMyClick.TYPE_CLICK.REPLAY_POST, postDetailsDomain, onEditOrDelAboutPostListener));

                //设置用户头像
                setHead(postDetailsDomain.getPostContent().getUser(), holder.iv_head_2);
                holder.tv_name_2.setText(postDetailsDomain.getPostContent().getUser().getDisplayName());
                holder.tv_content_2.setText(parser.strToSmiley(postDetailsDomain.getPostContent().getContent()));
                holder.tv_time_2.setText(Utils.complete(postDetailsDomain.getPostContent().getCreationDate(), totaldateNow));

                //回应问卷设置
                holder.ll_questionitem_2.setVisibility(View.GONE);

                setImageAndVedios(holder, postDetailsDomain.getPostContent().getImages(), postDetailsDomain.getPostContent().getPostVideoInfos(), postDetailsDomain.getPostContent().getTitle());
                permission(postDetailsDomain.getPostContent().getUser().getUserID(), holder);
            }
        } else {
            // The index is shifted because row 0 is the post; position 3 reads list_Data index 2.
            final PostDetailsDomain_Comment comment = list_Data.get(position - 1);
            //设置删除、回复评论的回调
            holder.iv_del_2.setOnClickListener(new OnMyClick(OnMyClick.TYPE_CLICK.DEL_COMMENT, comment, onEditOrDelAboutPostListener));
            holder.iv_replay_2.setOnClickListener(new OnMyClick(OnMyClick.TYPE_CLICK.REPLAY_COMMENT, comment, onEditOrDelAboutPostListener));

            //设置用户头像
            setHead(comment.getUser(), holder.iv_head_2);
            holder.tv_name_2.setText(comment.getUser().getDisplayName());                //主题或回复者
            holder.tv_content_2.setText(parser.strToSmiley(comment.getContent()));


            holder.tv_time_2.setText(Utils.complete(comment.getCreationDate(), totaldateNow));

            setImageAndVedios(holder, comment.getImages(), comment.getPostVideoInfos(), comment.getTitle());
            permission(comment.getUser().getUserID(), holder);
        }
    }

    private void clearTags(FlowLayout flowLayout) {
        flowLayout.removeAllViews();
    }

    //设置问卷回应的点击事件监听
    public void setOnQuestionnaireChoiceListener(OnQuestionnaireChoiceListener onQuestionnaireChoiceListener) {
        this.onQuestionnaireChoiceListener = onQuestionnaireChoiceListener;
    }

    /**
     * 设置图片与视频
     */
    private void setImageAndVedios(final ViewHolder_2 holder_2, final ArrayList<PostImages> images, final PostVideoInfos videoInfos, final String name) {
        if (images == null || images.size() == 0) {
            holder_2.gd_pic_2.setVisibility(View.GONE);
        } else {
            // Two or more images get three columns and one image gets one; for example, two images
            // fill a grid of three cells, each getitemW(3) wide.
            int image_column_1 = images.size() >= 2 ? 3 : images.size();

            // A new grid adapter is built on every bind, so recycled rows never share image state.
            GridViewForDetailsAdapter gd_pic_adapter = new GridViewForDetailsAdapter(context, images, getitemW(image_column_1), true);
            holder_2.gd_pic_2.setVisibility(View.VISIBLE);
            holder_2.gd_pic_2.setNumColumns(image_column_1);
            holder_2.gd_pic_2.setAdapter(gd_pic_adapter);
        }

        if (videoInfos != null) {
            holder_2.ll_video_2.setVisibility(View.VISIBLE);
            // A saved local path is loaded directly; otherwise the network load below tries to
            // record one for later binds.
            if (videoInfos.getImageLocation() != null) {
                ImageLoader.loadImage_Pic_loca(holder_2.iv_image_video_2, videoInfos.getImageLocation());
            } else {
                ImageLoader.loadImageNet(holder_2.iv_image_video_2, videoInfos.getImageUrl(), new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // After Fresco shows the thumbnail, its disk-cache entry for the same URL
                        // key is looked up, and if one exists its file path is stored on
                        // videoInfos so the next bind loads it locally.
                        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(videoInfos.getImageUrl()));
                        if (resource != null) {
                            videoInfos.setImageLocation(resource.getFile().getAbsolutePath());
                        }
                    }
                }, R.mipmap.default_postpic);
            }

            holder_2.tv_time_video_2.setText("时长: " + videoInfos.getVideoDuration());
            //自定义视频播放默认
            holder_2.btn_video_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StartSetDefault();
                }
            });

            holder_2.ll_video_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyCamarePlayActivity.class);
                    intent.putExtra("title", "视频播放");
                    // The postID always comes from the post, even on a comment row, and it decides
                    // which video field is played.
                    intent.putExtra("postID", postDetailsDomain.getPostContent().getPostID() + "");
                    // A positive postID plays the downloaded MP4 path when isDownloadMp4 is true,
                    // else getVideoMP4; a postID of zero or below plays getVideoUrl.
                    if (postDetailsDomain.getPostContent().getPostID() > 0) { //服务器有数据
                        if (videoInfos.isDownloadMp4()) {//已经下载
                            intent.putExtra("url", videoInfos.getLocationMp4Path());
                        } else {//还未下载
                            intent.putExtra("url", videoInfos.getVideoMP4());
                        }
                    } else {//还未上传,本地数据
                        intent.putExtra("url", videoInfos.getVideoUrl());

                    }

                    context.startActivity(intent);
                }
            });
        } else {
            holder_2.ll_video_2.setVisibility(View.GONE);
        }
    }

    //    跳转到默认视频播放应用的系统详情页面
    public void StartSetDefault() {
        // When no preferred player is found, nothing is started.
        String packageName = judgeDedault();
        if (packageName != null) {
            Intent intent = new Intent();
            // Opens the system application details screen for that package, where its default
            // settings can be cleared.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    // 查找被设为默认视频播放的应用包名，没有则返回null
    private String judgeDedault() {
        // The filter covers ACTION_VIEW with the default category and any video MIME type; a
        // malformed type is only logged, and the filter is used without that type.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);
        ArrayList<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager packageManager = context.getPackageManager();
        String packageName = null;
        // getPreferredActivities fills activities with the components set as preferred for the
        // filter.
        packageManager.getPreferredActivities(filters, activities, null);

        // The loop keeps the package of the last component, and null remains when the list is
        // empty.
        for (ComponentName activity : activities) {

            packageName = activity.getPackageName();
        }
        return packageName;
    }


    /**
     * 设置用户头像
     */
    private void setHead(SimpleUser user, SimpleDraweeView iv_head) {
        // Only the user's head URL is read, so a null user throws here.
        ImageLoader.loadImage_Head_net(iv_head, user.getHeadURL());
    }

    private void initViewType2(View convertView, ViewHolder_2 holder_2) {
        // Every view is looked up once per inflated row and cached in the holder, which getView
        // reuses through the view tag.
        holder_2.gd_pic_2 = (GridView) convertView.findViewById(R.id.gd_pic_2);
        holder_2.iv_head_2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_2);
        holder_2.tv_name_2 = (TextView) convertView.findViewById(R.id.tv_name_2);
        holder_2.tv_content_2 = (TextView) convertView.findViewById(R.id.tv_content_2);
        holder_2.tv_floor_2 = (TextView) convertView.findViewById(R.id.tv_floor_2);
        holder_2.tv_time_2 = (TextView) convertView.findViewById(R.id.tv_time_2);
        holder_2.iv_del_2 = (ImageView) convertView.findViewById(R.id.iv_del_2);
        holder_2.iv_replay_2 = (ImageView) convertView.findViewById(R.id.iv_replay_2);
        holder_2.iv_resend_2 = (ImageView) convertView.findViewById(R.id.iv_resend_2);

        holder_2.ll_video_2 = (LinearLayout) convertView.findViewById(R.id.ll_video_2);
        holder_2.iv_image_video_2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_image_video_2);
        holder_2.iv_posthost_2 = (ImageView) convertView.findViewById(R.id.iv_posthost_2);
        holder_2.tv_time_video_2 = (TextView) convertView.findViewById(R.id.tv_time_video_2);
        holder_2.ll_menu_details_2 = (LinearLayout) convertView.findViewById(R.id.ll_menu_details_2);

        holder_2.btn_video_2 = (Button) convertView.findViewById(R.id.btn_video_2);



        holder_2.fll_questionitem_2 = (FlowLayout) convertView.findViewById(R.id.fll_questionitem_2);
        holder_2.ll_questionitem_2 = (LinearLayout) convertView.findViewById(R.id.ll_questionitem_2);
    }

    static class ViewHolder_2 {                                //评论和回复时使用的
        SimpleDraweeView iv_head_2;						//头像
        TextView tv_name_2, tv_content_2, tv_floor_2, tv_time_2;    //文字信息
        ImageView iv_del_2, iv_replay_2, iv_resend_2;                    //删除、回复、编辑
        ImageView iv_posthost_2;                                            //作者标识
        LinearLayout ll_video_2;
        SimpleDraweeView iv_image_video_2;                              //视频图片
        TextView tv_time_video_2;                                    //视频长度
        GridView gd_pic_2;                                            //图片数据
        LinearLayout ll_menu_details_2;                                //编辑、删除、回复父布局
        Button btn_video_2;                                            //设置默认

        FlowLayout fll_questionitem_2;                            //问卷标签的
        LinearLayout ll_questionitem_2;                            //问卷标签的
    }

    public void setOnClickWithPostDetails(OnClickWithPostDetails onClickWithPostDetails2) {
        OnClickWithPostDetails = onClickWithPostDetails2;

    }


    /**
     * Needs context to be an Activity, because of the cast to read the screen size.
     */
    public int getitemW(int column) {

        int[] localWH = UtilsPic.getScreenWAH((Activity) context);

        // Screen width minus the Dp2Px value for 60 and 2×MARGIN per column, divided by the column
        // count; with 1080 wide, Dp2Px giving 180 and three columns: (1080−180−18)/3 = 294.
        int pic_Width = (localWH[0] - UtilsPic.Dp2Px(context, 60) - MARGIN * column * 2) / column;
        return pic_Width;
    }


    /**
     * The listener is passed into each OnMyClick when rows bind, so rows bound earlier keep the
     * listener they were given.
     */
    public void setOnEditOrDelAboutPostListener(OnMyClick.OnEditOrDelAboutPostListener onEditOrDelAboutPostListener) {
        this.onEditOrDelAboutPostListener = onEditOrDelAboutPostListener;
    }
}
