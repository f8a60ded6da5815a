// Stands for the mapper the data-binding compiler puts in the app (1.3.1's DataBindingUtil creates it); each call goes to DataBinderMapperImpl.
package android.databinding;

import android.view.View;

public class DataBinderMapper {
    /** The app's minSdkVersion (manifest); 14 and up makes ViewDataBinding keep its binding in the root's R.id.dataBinding tag. */
    public static final int TARGET_MIN_SDK = 16;
    // Created on first use: DataBinderMapperImpl's constructor runs this class's, so not in a constructor.
    private DataBinderMapper impl;

    private DataBinderMapper impl() {
        if (impl == null) impl = new DataBinderMapperImpl();
        return impl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return impl().convertBrIdToString(id);
    }
}
