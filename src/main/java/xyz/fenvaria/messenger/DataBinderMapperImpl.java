/*
 * Answers the data binding runtime for a module without data binding layouts: both getDataBinder
 * forms return null, and getLayoutId returns 0 for every tag. Only convertBrIdToString does work,
 * reading the brNames table of com.welvelix.messageclassic's BrIds, so both modules use one
 * id-to-name table. No state is kept.
 */
package xyz.fenvaria.messenger;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The data binding mapper of this module, which the app's mapper lists as a dependency. The
 * module's layouts are bound through view binding classes (xyz.fenvaria.messenger.databinding), so
 * no layout maps to a data binding here; it only names the module's binding ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 signals that the tag matches no layout of this module.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return com.welvelix.messageclassic.DataBinderMapperImpl.BrIds.brNames.get(id);
    }
}
