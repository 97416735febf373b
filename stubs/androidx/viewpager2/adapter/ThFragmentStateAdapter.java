// Stands in for the FragmentStateAdapter variant the code names
// androidx.viewpager2.adapter.ThFragmentStateAdapter (in no served library): the served
// FragmentStateAdapter that also hands out the fragments it holds, keyed by item id.
package androidx.viewpager2.adapter;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class ThFragmentStateAdapter extends FragmentStateAdapter {
    public ThFragmentStateAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public LongSparseArray<Fragment> getFragments() {
        return mFragments;
    }
}
