// Stand-in for androidx.databinding:databinding-runtime (DataBinderMapper), which no package
// registry here serves. Kept under the short name the generated mappers extend.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class b_2 {

    /** collectDependencies: the mappers this one relies on. */
    public List<b_2> a() {
        return Collections.emptyList();
    }

    /** getDataBinder for a single root view, or null if this mapper does not know the layout. */
    public abstract ViewDataBinding b(c_2 bindingComponent, View view, int layoutId);

    /** getDataBinder for a layout with several root views. */
    public abstract ViewDataBinding c(c_2 bindingComponent, View[] views, int layoutId);
}
