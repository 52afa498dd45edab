/*
 * Collects a song name, singer name and URL from three text fields and returns them to the calling
 * activity as a result. The checks run in order (name, singer, URL, URL shape), and the first one
 * that fails posts a code-2 message to parentHandler and stops. Only when all pass is a
 * PostSelectMusicOnlineDomain built with an empty album and an id from DBTools.getMaxLocaID. It is
 * then returned with result code 202.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.db.DBTools;
import com.bririrel.jsx.domain.OnlineMusicAlbum;
import com.bririrel.jsx.domain.PostSelectMusicOnlineDomain;
import com.bririrel.jsx.tools.Tools;

/**
 * 手动添加在线音乐界面
 */
@Deprecated
public class AddOnlineMusicActivity extends BaseActivity {

    @BindView(R.id.et_songername_addonline)
    EditText etSongernameAddonline;
    @BindView(R.id.et_name_addonline)
    EditText etNameAddonline;
    @BindView(R.id.et_url_addonline)
    EditText etUrlAddonline;

    @Override
    public void childResume() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addonlinemusic);
        // Binding must follow setContentView, because the three EditText fields are looked up in
        // the layout it inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        String name = Tools.getText(etNameAddonline);
        if (TextUtils.isEmpty(name)) {
            EMessage.obtain(parentHandler, 2, "歌曲名称不能为空");
            return;
        }
        String singerName = Tools.getText(etSongernameAddonline);
        if (TextUtils.isEmpty(singerName)) {
            EMessage.obtain(parentHandler, 2, "歌手名称不能为空");
            return;
        }

        String url = Tools.getText(etUrlAddonline);
        if (TextUtils.isEmpty(url)) {
            EMessage.obtain(parentHandler, 2, "歌曲地址不能为空");
            return;
        }

        if (!(url.startsWith("http") && url.endsWith("mp3"))) {
            EMessage.obtain(parentHandler, 2, "歌曲地址应该以\"http\" 开始 并且以\"mp3\"结尾");
            return;
        }

        PostSelectMusicOnlineDomain post = new PostSelectMusicOnlineDomain(new OnlineMusicAlbum(),
                DBTools.getMaxLocaID(this),
                name,
                url,
                1);
        post.setArtistName(singerName);
        Intent intent = new Intent();
        // The extra is keyed by the domain's simple class name, so the receiving activity must
        // read it with that same key.
        intent.putExtra(PostSelectMusicOnlineDomain.class.getSimpleName(), post);
        setResult(202, intent);
        finish();

    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle bundle) {

    }
}
