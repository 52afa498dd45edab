/*
 * Supplies BothPostAndAliveActivity with its two list fragments, a PostListFragment4_Newest and a
 * SqctoAliveListFragment_Main. Both get isPlatform 2, and the live list also gets whereIn2FeeModel
 * 19.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.PostListFragment4_Newest;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Main;

@Deprecated
public class Kindergarten_Show_Activity extends BothPostAndAliveActivity {

    public Kindergarten_Show_Activity() {
        super();
    }

    @Override
    protected PostListFragment4 getPostListFragment() {
        // Each call builds a new fragment with its own argument bundle, so repeated calls share no
        // state.
        Bundle bundle = new Bundle();
        bundle.putInt("isPlatform", 2);
        PostListFragment4_Newest postListFragment4 = new PostListFragment4_Newest();
        postListFragment4.setArguments(bundle);
        return postListFragment4;
    }

    @Override
    protected SqctoAliveListFragment getSqctoAliveListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("isPlatform", 2);
        bundle.putInt("whereIn2FeeModel", 19);
        // Declared as the base type, while the _Main subclass is what gets created.
        SqctoAliveListFragment sqctoAliveListFragment = new SqctoAliveListFragment_Main();
        sqctoAliveListFragment.setArguments(bundle);
        return sqctoAliveListFragment;
    }
}
