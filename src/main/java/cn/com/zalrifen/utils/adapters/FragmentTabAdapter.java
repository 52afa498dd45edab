/*
 * Keeps the fragments in a container view in step with the checked button of a RadioGroup. The
 * constructor adds the starting fragment in a back-stack transaction, then registers the adapter
 * as the group's checked-change listener. Each check turns the button's position among RadioButton
 * children into a list index, adds that fragment if needed, shows it and hides the rest. A
 * NullFragment entry only notifies the extra listener, and onPause and onResume pass the host's
 * lifecycle on to the fragments, using each fragment's pause flags.
 */
package cn.com.zalrifen.utils.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.fragments.NullFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放Fragment的Adapter
 * 放置的都需要是BaseFragment
 */
@SuppressWarnings({"unused"})
public class FragmentTabAdapter<T extends BaseFragment> implements RadioGroup.OnCheckedChangeListener{
    private List<T> fragments;
    private RadioGroup rgs;
    private FragmentManager fragmentManager;
    private int fragmentContentId;
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<T> fragments, FrameLayout fragmentContentId,
                              RadioGroup rgs) {
        this(fragmentManager, fragments, fragmentContentId.getId(), rgs);
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<T> fragments, int fragmentContentId,
                              RadioGroup rgs) {
        this(fragmentManager, fragments, fragmentContentId, rgs, false);
    }

    /**
     * @param isAdd2BackStack   为true时初始添加最后一个Fragment，否则添加第一个
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<T> fragments, int fragmentContentId,
                              RadioGroup rgs, boolean isAdd2BackStack) {
        // When true the start index is size - 1, so an empty list gives -1, which the next
        // constructor clamps to 0.
        this(fragmentManager, fragments, fragmentContentId, rgs, isAdd2BackStack ? fragments.size() - 1 : 0);
    }

    /**
     * @param curIndex 初始添加的Fragment的位置
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, List<T> fragments, int fragmentContentId,
                              RadioGroup rgs, int curIndex) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentManager = fragmentManager;
        this.fragmentContentId = fragmentContentId;
        // Negative indices become 0; for a non-empty list curIndex must also be below
        // fragments.size(), or the get below throws.
        this.currentTab = Math.max(curIndex, 0);

        //初始化
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragments.size() > 0) {
            T fragment = fragments.get(currentTab);
            if (!fragment.isAdded()) {
                // Any fragment already registered under the same tag is removed in this same
                // transaction, before the add, so only this instance holds the tag.
                Fragment hasFragment = fragmentManager.findFragmentByTag(fragment.getFragmentTag());
                if (hasFragment != null)
                    ft.remove(hasFragment);

                String tag = fragment.getFragmentTag();
                ft.add(fragmentContentId, fragment, tag);
                ft.addToBackStack(tag);
                // commitAllowingStateLoss lets the commit run even after the host has saved its
                // state, at the cost that the change may not be restored.
                ft.commitAllowingStateLoss();
            }
        }

        // The listener is registered only after the initial add, so checks made before this point
        // do not switch fragments.
        setIsCanChange(true);
    }

    // Passing false detaches the listener, so checks made in code then leave the shown fragment
    // unchanged.
    protected void setIsCanChange(boolean canChange) {
        if (canChange) {
            rgs.setOnCheckedChangeListener(this);
        } else {
            rgs.setOnCheckedChangeListener(null);
        }
    }

    public void addFragment(Fragment baseFragment) {
        // The cast is unchecked, so the argument must really be a T; onPause and onResume read
        // every element as T.
        fragments.add((T) baseFragment);
    }

    public void onPause() {
        if (fragments == null) return;
        for (T baseFragment : fragments) {
            if (baseFragment != null) {
                ELog.i("BaseFragment", "....onPause=" + baseFragment.getFragmentTag()
                        + "\nbaseFragment.isPause()=" + baseFragment.isPause());
                // Fragments already paused are skipped, and the flag records that this adapter
                // paused them; onResume resumes only fragments that are paused and carry the flag,
                // then clears it.
                if (baseFragment.isPause()) continue;
                baseFragment.onPause();
                baseFragment.setPauseOperation(true);
            }
        }
    }

    public void onResume() {
        if (fragments == null) return;
        for (T baseFragment : fragments) {
            if (baseFragment != null) {
                ELog.i("BaseFragment", "....onResume=" + baseFragment.getFragmentTag()
                        + "\nbaseFragment.isPause()=" + baseFragment.isPause()
                        + "\nbaseFragment.isPauseOperation()=" + baseFragment.isPauseOperation());
                if (!baseFragment.isPause()) continue;
                if (baseFragment.isPauseOperation()) {
                    baseFragment.onResume();
                    baseFragment.setPauseOperation(false);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {
        if (fragments == null) return;
        // tmp counts non-RadioButton children seen so far, so index is the position among
        // RadioButtons only; with children [RadioButton, View, RadioButton], checking the third
        // gives i = 2, tmp = 1, index = 1.
        int tmp = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (!(rgs.getChildAt(i) instanceof RadioButton)) {
                tmp++;
                continue;
            }
            if (rgs.getChildAt(i).getId() == checkedId) {
                final int index = i - tmp;
                // Buttons past the end of the fragment list are ignored.
                if (index < fragments.size()) {
                    final Fragment fragment = fragments.get(index);
                    if (fragment instanceof NullFragment) {
                        if (onRgsExtraCheckedChangedListener != null)
                            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, index, true);
                    } else {
                        FragmentTransaction ft = obtainFragmentTransaction(index);
                        // The outgoing fragment's onPause and an already added incoming fragment's
                        // onResume are called directly, since hide and show alone do not invoke
                        // them.
                        getCurrentFragment().onPause();
                        if (fragment.isAdded()) {
                            fragment.onResume();
                        } else if (fragment instanceof BaseFragment) {
                            String tag = ((BaseFragment) fragment).getFragmentTag();
                            ft.add(fragmentContentId, fragment, tag);
                            ft.addToBackStack(tag);
                        } else {
                            // A fragment that is not a BaseFragment is tagged with its index, and
                            // its back-stack entry is named after the container id.
                            ft.add(fragmentContentId, fragment, index + "");
                            ft.addToBackStack(fragmentContentId + "");
                        }
                        // show only the selected tab and hide others
                        showTab(index);
                        ft.commitAllowingStateLoss();
                        if (onRgsExtraCheckedChangedListener != null)
                            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, index);
                    }
                }
            }
        }
    }

    private void showTab(int currentTab) {
        // Each fragment gets its own transaction and commit.
        for (int counter = 0; counter < fragments.size(); counter++) {
            Fragment frag = fragments.get(counter);
            FragmentTransaction ft = obtainFragmentTransaction(currentTab);
            if (currentTab == counter) {
                ft.show(frag);
            } else {
                ft.hide(frag);
            }
            ft.commitAllowingStateLoss();
        }
        // Updating currentTab here makes getCurrentFragment return the newly shown fragment.
        this.currentTab = currentTab;
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        return ft;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    // Both methods are empty, so a subclass overrides only what it needs; the four-argument form
    // is called with true for NullFragment positions, and the three-argument form after a real
    // switch.
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

        }

        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, boolean isNull) {

        }
    }
}
