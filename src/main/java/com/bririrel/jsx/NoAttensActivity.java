/*
 * Shows a four-column grid of the users passed in the Report_user extra, with the PercentNoAtten
 * extra as text. initIntentValuse fills views that initView binds, so binding must come first.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.NoAttenAdapter;

import java.util.ArrayList;

@Deprecated
public class NoAttensActivity extends BaseActivity {

    @BindView(R.id.rcv_noattens)
    RecyclerView rcvNoattens;
    @BindView(R.id.tv_noattens)
    TextView tv_noattens;


    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // The extra is read as a raw ArrayList and handed to NoAttenAdapter unchanged.
        ArrayList listReportUser = (ArrayList) intent.getSerializableExtra("Report_user");

        // Four users fit in each row of the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rcvNoattens.setLayoutManager(manager);
        NoAttenAdapter adapter = new NoAttenAdapter(this, listReportUser);
        rcvNoattens.setAdapter(adapter);
        rcvNoattens.setItemAnimator(new DefaultItemAnimator());
        tv_noattens.setText(intent.getStringExtra("PercentNoAtten"));
    }


    @Override
    public void childResume() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Content must be set before binding, since ButterKnife finds the views inside it.
        setContentView(R.layout.activity_noattens);
        ButterKnife.bind(this);
    }
}
